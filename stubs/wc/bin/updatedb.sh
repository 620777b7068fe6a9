#!/bin/sh
# Stand-in for the server's database update script: prints the arguments it got, each in
# brackets, the third (the database password) masked, and exits 0; for an instance (the fourth
# argument) with no folder under instances/, it says so on standard error and exits 1.
printf '%s got:' "$(basename "$0")"
n=0
for arg in "$@"; do
  n=$((n + 1))
  if [ $n -eq 3 ]; then arg='********'; fi
  printf ' [%s]' "$arg"
done
echo
if [ ! -d "$(dirname "$0")/../instances/$4" ]; then
  echo "Instance $4 not found" >&2
  exit 1
fi
exit 0
