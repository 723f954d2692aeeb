#!/bin/sh
# Stand-in for the IDE's tools/llvm/scripts/StartClangd.sh, which starts the IDE's own clangd (not to be had here):
# starts Debian's clangd, speaking LSP on stdin/stdout. Arguments: -CLANGD_PATH FILE (the clangd to run; clangd on
# the PATH when FILE is not there), -JSON_PATH DIR (the folder of compile_commands.json), -CPATH DIRS (include
# folders, passed on as the CPATH variable), -CLANG_TIDY (run the clang-tidy checks of the project's .clang-tidy).
clangd=; json=; tidy=--clang-tidy=false
while [ $# -gt 0 ]; do
    case "$1" in
        -CLANGD_PATH) clangd=$2; shift ;;
        -JSON_PATH) json=$2; shift ;;
        -CPATH) CPATH=$2; export CPATH; shift ;;
        -CLANG_TIDY) tidy=--clang-tidy ;;
    esac
    [ $# -gt 0 ] && shift
done
[ -x "$clangd" ] || clangd=$(command -v clangd || command -v clangd-14)
exec "$clangd" --log=error $tidy ${json:+--compile-commands-dir="$json"}
