#!/bin/sh
# Stand-in for the IDE's tools/llvm/scripts/StartLldb.sh, which starts lldb-mi (not to be had here): starts the
# lldb-mi stand-in standin.lldb.LldbMiStandIn, which drives Debian's gdb (STANDIN_GDB names another gdb).
# Class path: $LLDB_MI_STANDIN_CP, else the build of the tree this home lies in (stubs/idea-home -> target/classes).
here=$(cd "$(dirname "$0")" && pwd)
exec java -cp "${LLDB_MI_STANDIN_CP:-$here/../../../../../target/classes}" standin.lldb.LldbMiStandIn
