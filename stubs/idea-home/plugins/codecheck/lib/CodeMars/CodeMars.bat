#!/bin/sh
# Stand-in for the vendor's CodeMars distribution in the IDE home (<IDE home>/plugins/codecheck/lib/CodeMars), which
# the code check action starts as "CodeMars.bat JAVA ARGS": a sh script under that name that runs this build's
# CodeMars program (com.huawei.codemars.analyzer.CodeMars) with the given java on the build's class path.
# The build copies it to target/idea-home/...; target/ is five folders up (CODEMARS_HOME: target/classes).
java=$1
shift
target=$(cd "$(dirname "$0")/../../../../.." && pwd)
exec "$java" -cp "$target/classes:$(cat "$target/classpath.txt")" com.huawei.codemars.analyzer.CodeMars "$@"
