#!/bin/bash
# Unpacks the support library AARs and runs Debian's aapt once: it makes R for the app and for
# every AAR package with resources, and packs the resources and assets Robolectric loads.
set -e
cd "$(dirname "$0")"
rm -rf target/aars target/generated-sources/r
mkdir -p target/aars target/generated-sources/r
res=(-S src/main/res)
packages=()
for aar in target/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    mkdir -p "target/aars/$name"
    (cd "target/aars/$name" && jar xf "../../aar-files/$name.aar")
    dir="target/aars/$name"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A src/main/assets \
    --extra-packages "$extra" -J target/generated-sources/r -F target/resources.ap_
