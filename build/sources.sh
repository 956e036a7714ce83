#!/usr/bin/env bash
# Lays out the Kotlin/Java sources that the build compiles: src/main/java as hard links under
# target/main-src, less the first-commit files that don't compile yet (the pom's notYetBuilt list,
# one path a line, files or folders relative to the project root).
# Usage: sources.sh <build-directory> <not-yet-built list>
set -euo pipefail
T=$1; LIST=${2:-}
OUT=$T/main-src
rm -rf "$OUT"; mkdir -p "$T"
cp -al src/main/java "$OUT"
while IFS= read -r p; do
  p=$(echo "$p" | xargs)
  [ -n "$p" ] || continue
  rel=${p#src/main/java/}
  [ -e "$OUT/$rel" ] || { echo "sources.sh: $p is listed but does not exist" >&2; exit 1; }
  rm -rf "${OUT:?}/$rel"
done <<< "$LIST"
