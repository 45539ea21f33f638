#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks each AAR that Maven copied, puts its classes
# on the class path (the output folder) and runs Debian's aapt over the app's resources
# and every AAR's res/, writing R for each package and the resource apk Robolectric reads.
set -euo pipefail
aar_dir=$1 classes=$2 r_dir=$3 apk=$4
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || {
  echo "aapt and $framework are needed: apt-get install -y aapt android-framework-res" >&2; exit 1; }
mkdir -p "$classes" "$r_dir"
res_args=() pkgs=()
for aar in "$aar_dir"/*.aar; do
  [ -e "$aar" ] || continue
  out=${aar%.aar}
  if [ ! -f "$out.done" ] || [ "$aar" -nt "$out.done" ] || [ ! -d "$classes/android" ]; then
    rm -rf "$out"; mkdir -p "$out"; unzip -q -o "$aar" -d "$out"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
      # exit 11: an empty jar (no file to take)
      [ -e "$jar" ] && { unzip -q -o "$jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
    done
    touch "$out.done"
  fi
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then res_args+=(-S "$out/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$out/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
# R packages that the project's own code imports
pkgs+=(com.belvolia.jubao.base com.belvolia.jubao.jinjiao com.belvolia.fincloud.mobile.lib
       com.galravo.facerecog com.wzt.ocrlibrary)
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | grep -vx com.lornera.jubao | paste -sd:)
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" -I "$framework" -J "$r_dir" -F "$apk"
