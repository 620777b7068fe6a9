#!/bin/sh
# Stand-in for the server's configuration script: prints the arguments it got and exits 0.
echo "$(basename "$0") got: $*"
exit 0
