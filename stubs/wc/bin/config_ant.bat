#!/bin/sh
# Stand-in for the server's Windows configuration script, a shell script here: does what the
# config_ant.sh stand-in does.
. "$(dirname "$0")/config_ant.sh"
