#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar-files/, puts their classes.jar (and libs/*.jar)
# contents into target/classes (main AARs) or target/test-classes (test-only AARs), and runs
# Debian's aapt (aapt1) over src/main/res + every AAR's res/ to produce
#   target/generated-sources/r/**/R.java   (app package + one R per library package)
#   target/android/resources.ap_           (the resource apk Robolectric loads)
#   target/android/AndroidManifest.xml     (merged manifest: app + AARs; Robolectric reads it)
#   target/android/aar-classes.jar         (all main AAR classes, for kotlinc)
# Usage: tools/android-res.sh <project basedir> <build directory>
set -euo pipefail

BASE=$(cd "$1" && pwd)
OUT=$(mkdir -p "$2" && cd "$2" && pwd)
AAPT=${AAPT:-aapt}
JAVA_BIN=${JAVA_BIN:-$(dirname "$(readlink -f "$(command -v java)")")}
JAR="$JAVA_BIN/jar"
JAVA="$JAVA_BIN/java"
APP_PACKAGE=${APP_PACKAGE:?APP_PACKAGE (the manifest package) must be set}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res

command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found (apt-get install aapt)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing (apt-get install android-framework-res)" >&2; exit 1; }

AARS=$OUT/aars
RDIR=$OUT/generated-sources/r
ADIR=$OUT/android
rm -rf "$AARS" "$RDIR" "$ADIR"
mkdir -p "$AARS" "$RDIR" "$ADIR" "$OUT/classes" "$OUT/test-classes"

extract() { # extract <zip> <dir>   (JDK's jar tool: no dependency on unzip)
  mkdir -p "$2" && (cd "$2" && "$JAR" xf "$1")
}

# --- 1. unpack AARs, copy their classes -------------------------------------------------
# main AARs: classes -> target/aar-classes (staging) -> target/android/aar-classes.jar (for kotlinc,
#            see pom) and a copy in target/classes (javac, surefire, kotlin test-compile)
# test-only AARs (e.g. androidx.test:monitor from Robolectric): classes -> target/test-classes
declare -A IS_MAIN=()
for f in "$OUT"/aar-files/main/*.aar; do IS_MAIN[$(basename "$f")]=1; done

STAGE=$OUT/aar-classes
rm -rf "$STAGE"; mkdir -p "$STAGE"
for f in "$OUT"/aar-files/all/*.aar; do
  name=$(basename "$f" .aar)
  dest=$STAGE
  [ -n "${IS_MAIN[$name.aar]:-}" ] || dest=$OUT/test-classes
  extract "$f" "$AARS/$name"
  classes=$AARS/$name/classes.jar
  # a bytecode-rewritten copy (see the jarjar executions in pom.xml) replaces the AAR's own classes
  [ -f "$OUT/jetified/$name.jar" ] && classes=$OUT/jetified/$name.jar
  for j in "$classes" "$AARS/$name"/libs/*.jar; do
    [ -f "$j" ] && extract "$j" "$dest"
  done
done
rm -f "$STAGE/META-INF/MANIFEST.MF" "$OUT/test-classes/META-INF/MANIFEST.MF"
"$JAR" cf "$ADIR/aar-classes.jar" -C "$STAGE" .
cp -a "$STAGE/." "$OUT/classes/"

# --- 2. make AAPT2-era values XML digestible for aapt1 ----------------------------------
#  * <id name="x"/>  (aapt2 shorthand)             -> <item type="id" name="x"/>
#  * <attr format=".." name="android:x"/> inside a declare-styleable re-declares a framework
#    attribute ("Attribute android:x has already been defined")  -> drop the format
find "$AARS" -path '*/res/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
#  * forward references to ids declared later in the same file ("@id/x" before "@+id/x")
#    are fine for aapt2, "No resource found" for aapt1        -> "@+id/x" in non-values XML
find "$AARS" -path '*/res/*' -name '*.xml' -not -path '*/res/values*' -print0 | xargs -0 -r sed -i -E \
  -e 's#"@id/#"@+id/#g'

# --- 3. merge the app manifest with the main AARs' manifests (providers such as PicassoProvider,
#        FacebookInitProvider, androidx.startup live only there) with AGP's manifest merger --------
LIB_MANIFESTS=$(for f in "$OUT"/aar-files/main/*.aar; do echo "$AARS/$(basename "$f" .aar)/AndroidManifest.xml"; done | paste -sd: -)
MERGED=$ADIR/AndroidManifest.xml
"$JAVA" -cp "$(cat "$OUT/tools/manifest-merger.classpath")" com.android.manifmerger.Merger \
  --main "$MANIFEST" --libs "$LIB_MANIFESTS" --property PACKAGE="$APP_PACKAGE" --log WARNING --out "$MERGED"
[ -s "$MERGED" ] || { echo "android-res.sh: manifest merge failed" >&2; exit 1; }

# --- 4. aapt: app res first (wins), then every main AAR that has resources -------------
RES_ARGS=(-S "$APP_RES")
PKGS=()
for f in "$OUT"/aar-files/main/*.aar; do
  d=$AARS/$(basename "$f" .aar)
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
  fi
  # a library needs its own R class only if it declares resources (R.txt non-empty)
  # the project ships R for these two packages itself (src/main/java/androidx/...): keep those
  case "$pkg" in androidx.cardview|androidx.lifecycle.viewmodel.savedstate) continue;; esac
  if [ -s "$d/R.txt" ]; then PKGS+=("$pkg"); fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

"$AAPT" package -f -m --auto-add-overlay \
  --min-sdk-version 21 --target-sdk-version 29 --version-code 1 --version-name 1.0 \
  -M "$MERGED" -I "$FRAMEWORK_RES" "${RES_ARGS[@]}" \
  --extra-packages "$EXTRA" \
  -J "$RDIR" -F "$ADIR/resources.ap_"

echo "android-res.sh: $(ls "$OUT"/aar-files/all/*.aar | wc -l) AARs, $(( ${#RES_ARGS[@]} / 2 )) res dirs, R for: $EXTRA"
