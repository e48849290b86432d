#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (cwd = ${project.basedir}).
# usage: aar-aapt.sh <target-dir> <app-package> <framework-res.apk>
#  - unpacks target/aar/main/*.aar and target/aar/test/*.aar
#  - classes.jar (+ libs/*.jar) of main AARs  -> target/classes       (compile + test class path)
#  - classes.jar (+ libs/*.jar) of test AARs  -> target/test-classes  (test class path only)
#  - aapt: app res + every AAR res -> target/generated-sources/r/**/R.java (app + all AAR packages)
#                                     target/resources.ap_ (binary resources for Robolectric)
set -euo pipefail
T=$1; APP_PKG=$2; FW=$3
BASE=$(pwd)
X=$T/aar/x
GEN=$T/generated-sources/r
ASSETS=$T/merged-assets
rm -rf "$X" "$GEN" "$ASSETS"
mkdir -p "$X" "$GEN" "$ASSETS" "$T/classes" "$T/test-classes"

unpack_classes() { # $1 = unpacked aar dir, $2 = class output dir
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -o "$j" -d "$2"
  done
  rm -rf "$2/module-info.class" "$2/META-INF/versions"
}

# aapt (v1) does not understand some things AGP/aapt2-era AARs contain; rewrite them in place
fix_res() { # $1 = res dir
  find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
    s{<id name="([^"]*)"\s*/>}{<item type="id" name="$1"/>}g;            # <id name=".."/> (aapt2 only)
    s{<attr format="[^"]*" name="(android:[^"]*)"}{<attr name="$1"}g;      # re-typed android: attrs in styleables
    s{<attr name="(android:[^"]*)" format="[^"]*"}{<attr name="$1"}g;
  '
}

S_ARGS=(-S "$BASE/src/main/res")
PKGS=()
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$ASSETS/"
# resource priority: app first, then libraries (order from tools/res-order.txt if present, else alphabetical)
for aar in "$T"/aar/main/*.aar; do
  n=$(basename "$aar" .aar); d=$X/$n
  unzip -q -o "$aar" -d "$d"
  unpack_classes "$d" "$T/classes"
  if [ -d "$d/res" ]; then fix_res "$d/res"; S_ARGS+=(-S "$d/res"); fi
  [ -d "$d/assets" ] && cp -rn "$d/assets/." "$ASSETS/"
  if [ -s "$d/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ "$pkg" != "$APP_PKG" ] && PKGS+=("$pkg")
  fi
done
for aar in "$T"/aar/test/*.aar; do
  [ -f "$aar" ] || continue
  n=$(basename "$aar" .aar); d=$X/test-$n
  unzip -q -o "$aar" -d "$d"
  unpack_classes "$d" "$T/test-classes"
done
# aapt (v1) rejects @id/x references that precede the @+id/x definition (aapt2 accepts them):
# declare every @+id used anywhere as a value resource in an extra lowest-priority res dir.
IDS=$X/_ids/res/values; mkdir -p "$IDS"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  for ((i=1; i<${#S_ARGS[@]}; i+=2)); do grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${S_ARGS[$i]}" || true; done \
    | sed 's/@+id\///' | sort -u | sed 's/.*/  <item type="id" name="&"\/>/'
  echo '</resources>'; } > "$IDS/ids.xml"
S_ARGS+=(-S "$X/_ids/res")
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
echo "aapt: ${#S_ARGS[@]} res args, extra packages: $EXTRA"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" \
  "${S_ARGS[@]}" \
  -A "$ASSETS" \
  -J "$GEN" \
  -F "$T/resources.ap_" \
  --extra-packages "$EXTRA"
echo "aapt: wrote $(find "$GEN" -name R.java | wc -l) R.java files and $T/resources.ap_"
