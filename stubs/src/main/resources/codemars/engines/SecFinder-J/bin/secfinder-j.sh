#!/bin/sh
# Stand-in for the vendor's SecFinder-J scan engine program (can't be had): hands on to the JDK's javac -Xlint
# through standin.codemars.CheckerStandIn, which writes the errorreport XML that CodeMars parses.
# CODEMARS_HOME/codemars/engines/SecFinder-J/bin/ -> the classes folder (or CODEMARS_STANDIN_CP) holds the stand-in.
classes=$(cd "$(dirname "$0")/../../../.." && pwd)
exec "${JAVA_HOME:+$JAVA_HOME/bin/}java" -cp "${CODEMARS_STANDIN_CP:-$classes}" standin.codemars.CheckerStandIn java "$@"
