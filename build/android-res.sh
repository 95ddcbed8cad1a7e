#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to $OUT/aar: their classes go to $OUT/classes,
# their res/ and manifest package to one aapt call that writes R.java for the app and every library
# and the resource table ($OUT/app.ap_) that Robolectric reads.
set -e
OUT=${1:-target}
mkdir -p "$OUT/aar-x" "$OUT/classes" "$OUT/generated-sources/r" "$OUT/test-classes/com/android/tools"
RES=(); PKGS=()
for aar in "$OUT"/aar/*.aar; do
  name=$(basename "$aar" .aar); dir="$OUT/aar-x/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$OUT/classes" -x 'META-INF/*' 2>/dev/null || true
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$OUT/classes" -x 'META-INF/*' 2>/dev/null || true; done
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # The old support library (under ratingdialog) redefines AndroidX's attributes in other formats:
  # its R classes are made from AndroidX's resources of the same names instead of from its own res/.
  case "$pkg" in android.support.*) PKGS+=("$pkg"); continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES+=(-S "$dir/res"); PKGS+=("$pkg")
  fi
done
# Jetifies ratingdialog's dialog: it extends the old support library's AppCompatDialog, which would
# inflate AndroidX's same-named layouts and fail on their AndroidX classes. AndroidX's class has the
# same API and a name of the same length, so the class file stays valid.
perl -pi -e 's#android/support/v7/app/AppCompatDialog#androidx/appcompat/app/AppCompatDialog#g' \
  "$OUT"/classes/com/codemybrainsout/ratingdialog/RatingDialog.class
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -J "$OUT/generated-sources/r" -M src/main/AndroidManifest.xml \
  -S src/main/res "${RES[@]}" ${EXTRA:+--extra-packages "$EXTRA"} \
  -I /usr/share/android-framework-res/framework-res.apk -F "$OUT/app.ap_"
ABS=$(cd "$OUT" && pwd)
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$ABS/app.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.norvinix.iorder
PROPS
