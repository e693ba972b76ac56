#!/usr/bin/env bash
# Unpacks the aar dependencies that Maven copied (classes onto the classpath, resources aside) and runs aapt:
# R classes for the app, com.welbetec.core and every aar package, and the resources apk Robolectric loads.
set -euo pipefail
target="$1"
base="$(pwd)"
framework=/usr/share/android-framework-res/framework-res.apk

unpack() {  # $1 folder of copied aars, $2 classes folder
    local aar name dir
    mkdir -p "$2"
    for aar in $(find "$1" -name '*.aar' 2>/dev/null | sort); do
        name="$(basename "$aar" .aar)"
        dir="$target/aar/$name"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            (cd "$dir" && jar xf "$aar")
            # This aapt (Android 10) reads ids only in the <item type="id"> form.
            find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
        fi
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && (cd "$2" && jar xf "$jar")
        done
        echo "$dir"
    done
}

dirs="$(unpack "$target/aar-files" "$target/classes")"
unpack "$target/aar-test-files" "$target/test-classes" > /dev/null
rm -rf "$target/classes/META-INF/MANIFEST.MF" "$target/test-classes/META-INF/MANIFEST.MF"

res_args=(-S "$base/src/main/res")
packages="com.welbetec.core"
for dir in $dirs; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    [ -n "$pkg" ] && packages="$packages:$pkg"
done

# The app's assets and the aars' (fonts of the icon libraries) go into the apk together.
assets="$target/assets"
rm -rf "$assets"
mkdir -p "$assets"
cp -r "$base/src/main/assets/." "$assets/"
for dir in $dirs; do
    [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$assets/"
done

gen="$target/generated-sources/r"
rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$assets" \
    -I "$framework" --custom-package com.welbetec.welbetec.plus --extra-packages "$packages" \
    -J "$gen" -F "$target/resources.ap_"
