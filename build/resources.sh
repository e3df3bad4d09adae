#!/usr/bin/env bash
# Unpacks the AARs and puts their classes on the class paths (classes.jar unpacked into target/classes,
# androidx.test's monitor into target/test-classes) and compiles src/main/res with every AAR's res/
# against Debian's framework-res.apk: R.java for the app and each library package, and the
# resource apk Robolectric loads through test_config.properties.
set -euo pipefail
aar=$1 framework=$2 target=$3
res=() pkgs=()
mkdir -p "$target/classes" "$target/test-classes"
for a in "$aar"/*.aar; do
  d=${a%.aar}
  mkdir -p "$d" && (cd "$d" && jar xf "$a" classes.jar AndroidManifest.xml res)
  out=classes; [ "$(basename "$d")" = monitor ] && out=test-classes
  (cd "$target/$out" && jar xf "$d/classes.jar")
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  fi
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -I "$framework" \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -m -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.games.art.pic.color
PROPS
