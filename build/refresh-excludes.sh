#!/usr/bin/env bash
# Makes build-excludes.txt anew: empties it, then builds (mvn test-compile) and lists what fails, with every file that
# uses it (build/excludes.py), until the build passes. Run it after adding classes; it only ever lists what does not
# compile. Takes a few rounds of a full compile.
set -u
cd "$(dirname "$0")/.."
: > build-excludes.txt
# classes left from an earlier build would hide a missing one: start from a clean class folder
rm -rf target/classes target/.aars-unpacked
for round in $(seq 1 30); do
  log=target/refresh-excludes-$round.log
  mkdir -p target
  if mvn -B -ntp test-compile > "$log" 2>&1; then
    echo "round $round: the build passes; $(grep -c . build-excludes.txt) files are listed"
    exit 0
  fi
  if ! grep -qE '^\[ERROR\] \S*(src|test)-included/' "$log"; then
    echo "round $round: the build fails for another reason, see $log"
    exit 1
  fi
  python3 build/excludes.py errors "$log"
done
exit 1
