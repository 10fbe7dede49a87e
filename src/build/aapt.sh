#!/usr/bin/env bash
# Unpacks the AARs onto the class path, patches their res/ for Debian's aapt (Android 10) and links
# the app's and their resources into R.java (final ids) and target/resources.ap_.
# Usage: aapt.sh <target dir> <main AARs, ':'-separated> <test AARs, ':'-separated> <framework-res.apk>
set -euo pipefail
target=$1 main_aars=$2 test_aars=$3 framework=$4

rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_dirs=() packages=()
unpack() { # <aar> <classes dir> [link its res]
    local dir="$target/aar/$(basename "$1" .aar)"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -n "${3:-}" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # folders for API 30+ use names this aapt does not know
        find "$dir/res" -maxdepth 1 -type d -name '*-v3?' -exec rm -rf {} +
        find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
            s{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;
            s{<id name="([^"]*)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
            s{(<attr\b[^>]*name="android:[^"]*"[^>]*?)\s+format="[^"]*"}{$1}g;
            s{(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:[^"]*")}{$1$2}g;
            s{<dimen name="([^"]*)">(-?[0-9.]+%p?)</dimen>}{<item name="$1" type="fraction">$2</item>}g;
        ' {} +
        for name in $(grep -rhoP '<item name="\K[^"]*(?=" type="fraction">)' "$dir/res"); do
            grep -rlZ "@dimen/$name<" "$dir/res" | xargs -0r sed -i "s|@dimen/$name<|@fraction/$name<|g"
        done
        find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}
IFS=: read -ra list <<< "$main_aars"
for aar in "${list[@]}"; do unpack "$aar" "$target/classes" link; done
IFS=: read -ra list <<< "$test_aars"
for aar in "${list[@]}"; do [ -n "$aar" ] && unpack "$aar" "$target/test-classes"; done

# API 29's framework has no "microphone" service type (API 30): aapt links a copy without it
sed 's/|microphone"/"/' src/main/AndroidManifest.xml > "$target/aar/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay --min-sdk-version 21 \
    -M "$target/aar/AndroidManifest.xml" -I "$framework" -S src/main/res "${res_dirs[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
