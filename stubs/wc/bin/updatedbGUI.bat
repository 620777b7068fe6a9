#!/bin/sh
# Stand-in for the server's Windows database update script, a shell script here: does what the
# updatedb.sh stand-in does.
. "$(dirname "$0")/updatedb.sh"
