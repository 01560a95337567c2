#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the support library AARs that the dependency plugin
# copied to target/aars, puts their classes on the class paths, compiles the app's resources
# with Debian's aapt into R.java and a resource apk, and points Robolectric at them.
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"

res_dirs=()
packages=()
unpack() { # unpack AAR_DIR CLASSES_DIR [main: also compile its resources]
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$target/aar/$(basename "$aar" .aar)
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        [ -f "$dir/classes.jar" ] && (cd "$2" && jar xf "$dir/classes.jar")
        if [ "${3:-}" = main ] && [ -d "$dir/res" ]; then
            res_dirs+=(-S "$dir/res")
            packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        fi
    done
}
unpack "$target/aars/main" "$target/classes" main
unpack "$target/aars/test" "$target/test-classes"
rm -rf "$target/classes/META-INF" "$target/test-classes/META-INF"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res "${res_dirs[@]}" \
    -A src/main/assets \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=rooh.com.learnlanguage
EOF
