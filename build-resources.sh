#!/usr/bin/env bash
# Run by pom.xml in generate-sources. Unpacks the AARs that maven-dependency-plugin copied into
# target/aar (the app's) and target/aar-test (Robolectric's), puts their classes on the main or
# test class path, and builds with Debian's aapt the resource package target/resources.ap_ and
# the R classes of the libraries' packages.
set -euo pipefail
cd "$(dirname "$0")"
unpacked=target/aar-unpacked
gen=target/generated-sources/r
rm -rf "$unpacked" "$gen"
mkdir -p "$unpacked" "$gen" target/classes target/test-classes
res=()
packages=()
for aar in target/aar/*.aar target/aar-test/*.aar; do
  dir=$unpacked/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  out=target/classes
  [[ $aar == target/aar-test/* ]] && out=target/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [[ -f $jar ]]; then unzip -qo "$jar" -x META-INF/MANIFEST.MF -d "$out"; fi
  done
  [[ $aar == target/aar-test/* ]] && continue
  if [[ -d $dir/res ]]; then
    # aapt v1 rejects <id name="x"/> in values; the same id written as an item links.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_ -J "$gen" \
  --extra-packages "$extra"
# These two packages keep the R classes checked in under src/main/java.
rm -f "$gen/com/velnovia/launcher/R.java" "$gen/androidx/fragment/R.java"
