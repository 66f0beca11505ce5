#!/usr/bin/env bash
# Staging while the app's missing classes are written: copies src/main/java to target/staged-java,
# leaving out the source files listed in src/build/not-yet-built.txt (one path under src/main/java
# per line; a line ending in / leaves out a whole folder). kotlinc and javac compile the copy.
set -euo pipefail
base=$1; out=$2/staged-java
rm -rf "$out"; mkdir -p "$out"
cp -r "$base/src/main/java/." "$out/"
list=$base/src/build/not-yet-built.txt
[ -f "$list" ] || exit 0
{ grep -v '^\s*\(#\|$\)' "$list" || true; } | while read -r f; do rm -rf "${out:?}/$f"; done
