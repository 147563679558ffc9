#!/usr/bin/env bash
# Run by the pom in generate-sources, from the project root. Unpacks each AAR that
# maven-dependency-plugin copied to target/aars, puts its classes in target/classes, rewrites the
# aapt2-only forms of its res that Debian's aapt 1 cannot read, then makes R and the resource
# package Robolectric loads. Arguments: framework-res.apk, the resource package to write.
set -e
T=target
rm -rf $T/aar
mkdir -p $T/aar $T/classes $T/generated-sources/aapt
pkgs=''
res=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes -x 'META-INF/*'; fi
  done
  if [ -d "$d/res" ]; then
    rm -rf "$d"/res/*-v3? "$d"/res/*-v3?-*
    find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name=("[^"]*") */>#<item type="id" name=\1/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<dimen name=("[^"]*")>([0-9.]+%)</dimen>#<item type="dimen" name=\1>\2</item>#g'
    find "$d/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
    res+=(-S "$d/res")
  fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$1" \
  -S src/main/res "${res[@]}" --extra-packages "${pkgs#:}" -J $T/generated-sources/aapt -F "$2"
