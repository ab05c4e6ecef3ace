#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the classes of the support library's AARs on
# the class path, compiles src/main/res with the libraries' res into R.java and a resource APK
# with Debian's aapt, and tells Robolectric where the app's manifest and resources are.
set -euo pipefail
target=$(realpath "$1")
root=$(pwd)
libraries=android.support.v7.appcompat:android.support.v7.cardview:android.support.coordinatorlayout
libraries+=:android.support.design:android.support.v7.recyclerview:android.support.compat
libraries+=:android.support.transition

res_dirs=()
mkdir -p "$target/classes"
for aar in "$target"/aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    if [ -f "$dir/classes.jar" ]; then
        (cd "$target/classes" && jar xf "$dir/classes.jar")
    fi
    if [ -d "$dir/res" ]; then
        res_dirs+=(-S "$dir/res")
    fi
done
rm -rf "$target/classes/META-INF"

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_dirs[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$libraries" \
    -J "$target/generated-sources/r" \
    -F "$target/kolrs-resources.apk"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/kolrs-resources.apk
android_custom_package=com.brabevex.kolrs
PROPERTIES
