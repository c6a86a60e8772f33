#!/usr/bin/env bash
# Called by the Maven build (generate-sources): unpacks the AARs that Maven gathered in
# target/aar-files, then makes R (the app's and each library's) and the resource apk with aapt.
set -e
cd "$(dirname "$0")"
for f in target/aar-files/*.aar; do
  d=target/aar/$(basename "$f" .aar)
  [ -d "$d" ] || { mkdir -p "$d"; (cd "$d" && jar xf "$OLDPWD/$f"); }
done
res=()
pkgs=()
for d in target/aar/*/; do
  case $d in *monitor-*|*espresso-*) continue ;; esac
  [ -d "$d/res" ] || continue
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J target/generated-sources/r -F target/resources.ap_
