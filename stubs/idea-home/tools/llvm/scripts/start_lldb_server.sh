#!/system/bin/sh
# Stand-in for the IDE's tools/llvm/scripts/start_lldb_server.sh. The native debugger (LldbServerLauncher) pushes it
# with the SDK's lldb-server into LLDB_DIR/bin of the app's folder on the device and runs it there through run-as:
#   start_lldb_server.sh LLDB_DIR SOCKET_SCHEME SOCKET_DIR SOCKET_NAME "LOG_CHANNELS"
# It starts lldb-server as the platform server on the socket SOCKET_SCHEME://SOCKET_DIR/SOCKET_NAME, logging those
# channels to LLDB_DIR/log/platform.log, and ends when the server does. Written for the device stand-in's shell.
mkdir -p $1/log
$1/bin/lldb-server platform --listen $2://$3/$4 --log-file $1/log/platform.log --log-channels "$5"
