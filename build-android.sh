#!/usr/bin/env bash
# Run by Maven (generate-sources): expands each AAR's classes onto the class path (androidx.test's
# into the test classes), then has aapt make R and the linked resources that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=()
pkgs=()
for kind in main test; do
    out=$t/classes
    if [ $kind = test ]; then out=$t/test-classes; fi
    for aar in $t/aar/$kind/*.aar; do
        d=$t/aar/x/$(basename "$aar" .aar)
        mkdir -p "$d"
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -qo "$jar" -d $out; fi
        done
        if [ $kind = main ]; then
            if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        fi
    done
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.jalnovex.mercury
END
