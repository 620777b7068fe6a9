#!/bin/sh
# Stand-in for the server's database update script: prints the arguments it got, each in
# brackets, the third (the database password) masked, and exits 0.
printf '%s got:' "$(basename "$0")"
n=0
for arg in "$@"; do
  n=$((n + 1))
  if [ $n -eq 3 ]; then arg='********'; fi
  printf ' [%s]' "$arg"
done
echo
exit 0
