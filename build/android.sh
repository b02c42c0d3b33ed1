#!/usr/bin/env bash
# Build step run by Maven (initialize phase) after the AARs are copied to target/aars: unpacks their
# classes into target/classes, links their resources with the app manifest through Debian's aapt, and
# writes the R classes to target/generated-sources/r and the resources APK to target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
t=target
rm -rf $t/classes $t/aar $t/generated-sources/r
mkdir -p $t/classes $t/aar $t/generated-sources/r
res_args=() packages=()
for aar in $t/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d=$t/aar/$name
  unzip -q -o "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d $t/classes
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 reads neither aapt2's short id form nor the android:lStar attribute (absent from its framework).
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i \
      -e 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' -e '/<attr name="android:lStar"\/>/d' {} +
    res_args+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$framework" \
  "${res_args[@]}" -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
# androidx.core reads R.styleable.ColorStateListItem_android_lStar: give it the index of the plain lStar.
grep -rl 'ColorStateListItem_lStar' $t/generated-sources/r | xargs sed -i \
  's/\(\s*\)public static final int ColorStateListItem_lStar=\([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar=\2;/'
