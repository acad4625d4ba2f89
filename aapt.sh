#!/usr/bin/env bash
# Run by Maven before compiling: unpacks the AARs that copy-dependencies put in target/aar, puts
# their classes in target/classes, and makes com.dalvator.R, each AAR's R and the resource
# package with Debian's aapt, then tells Robolectric where they are.
set -e
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools" "$t/fonts/font"
# The twelve fonts the app names are copies of a font this machine has (Debian's fonts-dejavu-core).
for f in adorsholipi akaashnormal aponalohit bangla bensen kalpurush lohit mukti nikosh notoserifbengali siyamrupali solaimanilipi; do
  cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf "$t/fonts/font/$f.ttf"
done
res=() pkgs=
for aar in "$t"/aar/*.aar; do
  d=$t/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$t/classes"; fi
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs+=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"):
done
aapt package -f -m -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res -S "$t/fonts" "${res[@]}" \
  --auto-add-overlay --extra-packages "${pkgs%:}" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$t/resources.ap_"
printf '%s\n' "android_resource_apk=$t/resources.ap_" "android_merged_manifest=$PWD/src/main/AndroidManifest.xml" \
  "android_custom_package=com.dalvator" > "$t/test-classes/com/android/tools/test_config.properties"
