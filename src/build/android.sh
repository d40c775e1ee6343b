#!/usr/bin/env bash
# Unpacks the Android libraries (AARs) that Maven copied to TARGET/aar/{main,test}: their classes go
# to TARGET/classes (test-only ones to TARGET/test-classes); then Debian's aapt builds every R class
# (the app's and each library's, with the same ids) and the resource APK that Robolectric loads.
set -e
target=$1
framework=$2
res=()
packages=()
for scope in main test; do
    classes=$target/classes
    [ "$scope" = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    for aar in "$target"/aar/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=$target/aar/unpacked/$(basename "$aar" .aar)
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
            if [ -d "$dir/res" ]; then
                # aapt v1 reads neither aapt2's <id> values, formats on android: attributes in
                # styleables, nor "@id/" references to ids declared nowhere else.
                find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
                    -e 's/<id name="/<item type="id" name="/g' \
                    -e 's/<attr format="[^"]*" name="android:\([^"]*\)"\/>/<attr name="android:\1"\/>/g' {} +
                find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
            fi
        fi
        if [ "$scope" = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
base=$(cd "$(dirname "$0")/../.." && pwd)
mkdir -p "$target/generated-sources/aapt"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
    -I "$framework" --extra-packages "$extra" -J "$target/generated-sources/aapt" -F "$target/resources.ap_"
