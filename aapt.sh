#!/usr/bin/env bash
# Unpacks the AARs and the apklib that Maven copied to target/aar, puts their classes on the
# class path (target/classes), links their res with ours through Debian's aapt (com.calvetor.R
# and each library's own R) and packages the resources for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar/x $T/generated-sources/r $T/generated-sources/apklib
mkdir -p $T/aar/x $T/classes/com/android/tools $T/generated-sources/r $T/generated-sources/apklib
S=() ; P=()
for f in $T/aar/*.aar $T/aar/*.apklib; do
  d=$T/aar/x/$(basename "$f")
  mkdir -p "$d" && unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  [ -d "$d/src" ] && cp -r "$d"/src/. $T/generated-sources/apklib/
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    S+=(-S "$d/res")
    P+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
rm -f $T/classes/META-INF/*.SF $T/classes/META-INF/*.RSA $T/classes/META-INF/*.DSA
find $T/generated-sources/apklib -type f ! -name '*.java' -delete
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${S[@]}" -I $FW --extra-packages "$(IFS=:; echo "${P[*]}")" \
  -F $T/resources.ap_
cat > $T/classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.calvetor
EOT
