#!/usr/bin/env bash
# Builds the native PDF library stand-in: libPDFLJNI100.so from pdfljni.c and, for the other
# names of jiPdfDecoder.libFiles10, empty shared objects. Zips them, with empty Font/ and CMap/
# folders, into the code-base folder under the name the decoder downloads: jpd.zip with its
# version part ("zip", see startji.util.VersionInfo) replaced by "v1".
# Usage: build.sh <java home> <output folder> <code-base folder>
set -e
java_home=$1
out=$2/pdf
here=$(cd "$(dirname "$0")" && pwd)
rm -rf "$out"
mkdir -p "$out/Font" "$out/CMap" "$3"
codebase=$(cd "$3" && pwd)
names=$(sed -n 's/.*libFiles10 = {\(.*\)};/\1/p' "$here/../../src/main/java/garrarel/pdf/jiPdfDecoder.java" | tr -d '",')
for name in $names; do
    if [ "$name" = PDFLJNI100 ]; then
        gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" -o "$out/lib$name.so" "$here/pdfljni.c" -ldl
    else
        gcc -shared -fPIC -x c -o "$out/lib$name.so" /dev/null
    fi
done
rm -f "$codebase/jpd.v1"
(cd "$out" && "$java_home/bin/jar" --create --no-manifest --file "$codebase/jpd.v1" .)
