#!/usr/bin/env bash
# Does the Android build's resource step for Maven: puts the classes of every AAR dependency
# on the class path, packs src/main/res with the AARs' res through Debian's aapt into
# target/resources.ap_, writes R for the app, its module packages and each AAR's package, and
# tells Robolectric where the packed resources are (com/android/tools/test_config.properties).
set -e
TARGET="$1"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
MODULES="modmixliststyle10 modvodstyle11 modharveststyle1 comploginstyle1 usercenter1 usercenter compshare compcolumnbarstyle5 modcontributestyle3 compbase"
mkdir -p "$TARGET/classes/com/android/tools" "$TARGET/generated-sources/r" "$TARGET/aar-res"
RES_ARGS=(-S "$BASE/src/main/res")
PACKAGES=""
for AAR in "$TARGET"/aar/*.aar; do
  NAME=$(basename "$AAR" .aar)
  DIR="$TARGET/aar-res/$NAME"
  rm -rf "$DIR"; mkdir -p "$DIR"
  (cd "$DIR" && unzip -qo "$AAR")
  [ -f "$DIR/classes.jar" ] && (cd "$TARGET/classes" && unzip -qo "$DIR/classes.jar")
  PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$DIR/AndroidManifest.xml" | head -1)
  if [ -d "$DIR/res" ] && [ -n "$(ls -A "$DIR/res")" ]; then
    # The framework that aapt knows is API 29: leave out what newer APIs added.
    grep -rl 'android:lStar' "$DIR/res" | xargs -r sed -i '/android:lStar/d'
    # aapt knows ids only as <item type="id">.
    grep -rl '<id name=' "$DIR/res" | xargs -r sed -i 's|<id name="\([^"]*\)"[^>]*/>|<item type="id" name="\1"/>|g'
    RES_ARGS+=(-S "$DIR/res")
    [ -n "$PKG" ] && PACKAGES="$PACKAGES:$PKG"
  fi
done
for M in $MODULES; do PACKAGES="$PACKAGES:com.zenbefen.android.factory.$M"; done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" "${RES_ARGS[@]}" \
  -A "$BASE/src/main/assets" -J "$TARGET/generated-sources/r" \
  --extra-packages "${PACKAGES#:}" -F "$TARGET/resources.ap_"
cat > "$TARGET/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_merged_assets=$BASE/src/main/assets
android_resource_apk=$TARGET/resources.ap_
android_custom_package=com.zenbefen.android.factory
PROPS
