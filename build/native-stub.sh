#!/usr/bin/env bash
# Builds the native-library stand-ins of stubs/native (one C file -> lib<name>.so) into
# <build-directory>/native, the java.library.path that Surefire gives the tests.
# Usage: native-stub.sh <build-directory>
set -euo pipefail
OUT=$1/native
mkdir -p "$OUT"
for c in stubs/native/*.c; do
  lib=$OUT/lib$(basename "$c" .c).so
  [ "$lib" -nt "$c" ] || gcc -shared -fPIC -nostdlib -o "$lib" "$c"
done
