#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied the AARs to target/aar*.
#  1. unzips each AAR; its classes.jar is extracted into target/classes (test-only AARs: target/test-classes)
#     each apklib: its sources are copied to target/apklib-src, its res and package join aapt
#  2. aapt: R.java for the app + every AAR package + extra app packages (-> target/generated-sources/r)
#     and the resource package target/app.ap_ that Robolectric loads
# usage: aapt.sh BASEDIR BUILDDIR
set -euo pipefail
shopt -s nullglob
base=$1 target=$2
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$fw" ] || { echo "need Debian's aapt: apt-get install -y aapt android-framework-res" >&2; exit 1; }
extra=(com.velvovik.cloud com.velvovik.library com.example.baselibry)   # R packages the app imports besides its own

unpack() {  # unpack AAR $1 into target/aar-x/<name>/ and extract its classes.jar into $2
  local d="$target/aar-x/$(basename "$1" .aar)"
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$1")
  [ -f "$d/classes.jar" ] && (cd "$2" && jar xf "$d/classes.jar")
  for j in "$d"/libs/*.jar; do (cd "$2" && jar xf "$j"); done
  echo "$d"
}
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"
for a in "$target"/aar-test/*.aar; do unpack "$a" "$target/test-classes" >/dev/null; done
res=()
for a in "$target"/aar/*.aar; do
  d=$(unpack "$a" "$target/classes")
  [ -d "$d/res" ] && res+=(-S "$d/res")
  extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
# apklibs (Android-PullToRefresh): sources into target/apklib-src (a source root), res and R package as for an AAR
mkdir -p "$target/apklib-src"
for a in "$target"/apklib/*.apklib; do
  d="$target/apklib-x/$(basename "$a" .apklib)"
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$a")
  cp -r "$d/src/." "$target/apklib-src/"
  res+=(-S "$d/res")
  extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -f "$target/classes/META-INF/MANIFEST.MF" "$target/test-classes/META-INF/MANIFEST.MF"
pkgs=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)

assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" "${assets[@]}" \
  -I "$fw" \
  -J "$target/generated-sources/r" \
  --extra-packages "$pkgs" \
  -F "$target/app.ap_"
