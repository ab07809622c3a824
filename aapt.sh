#!/usr/bin/env bash
# Unpacks the AARs and the apklib that Maven copied to target/aar, puts their classes on the
# class path (target/classes), links their res with ours through Debian's aapt (com.calvetor.R
# and each library's own R) and packages the resources for Robolectric. Arguments: the android-all
# jar and ASM's jar, for build/StripHidden.java (see there); `aapt.sh unstrip` after compiling.
set -euo pipefail
cd "$(dirname "$0")"
T=target
if [ "${1:-}" = unstrip ]; then
  # the stripped copies served the compiler only; tests run on the real android-all
  rm -f $T/classes/android/content/Context.class $T/classes/android/content/ContextWrapper.class
  exit 0
fi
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
java -cp "$2" build/StripHidden.java "$1" $T/classes
cat > $T/classes/com/android/tools/test_config.properties <<EOT
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.calvetor
EOT
