#!/usr/bin/env bash
# Makes what the Android build tools would: unpacks each aar in target/aar (classes into
# target/classes, resources into target/aar-res), runs Debian's aapt over the app's and the
# libraries' resources (R for every package, the resource apk target/app.ap_), and writes the
# test_config.properties that Robolectric reads.
set -euo pipefail
framework="$1"
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
mkdir -p "$target/classes" "$target/aar-res" "$target/generated-sources/r"

res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    out="$target/aar-res/$name"
    if [ ! -f "$out/.done" ] || [ "$aar" -nt "$out/.done" ]; then
        rm -rf "$out" && mkdir -p "$out"
        unzip -q -o "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$out" 2>/dev/null || true
        if [ -f "$out/classes.jar" ]; then
            unzip -qq -o "$out/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
        fi
        # aapt v1 does not know the <id name=".."/> tag
        if [ -d "$out/res" ]; then
            find "$out/res" -name '*.xml' -path '*values*' -exec \
                sed -i 's|<id name="\([^"]*\)"[^/>]*/>|<item type="id" name="\1"/>|g' {} +
        fi
        touch "$out/.done"
    fi
    if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
        res_args+=(-S "$out/res")
    fi
    package=$(grep -o 'package="[^"]*"' "$out/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$package" ] && packages+=("$package")
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" \
    -A "$base/src/main/assets" \
    -J "$target/generated-sources/r" \
    -F "$target/app.ap_" \
    --extra-packages "$extra"

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=app.main
android_merged_assets=$base/src/main/assets
PROPS
