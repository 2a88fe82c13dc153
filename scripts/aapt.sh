#!/usr/bin/env bash
# Compiles the app's resources with the AARs' res/: R classes for the app, the title-bar
# packages and each AAR package, and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=$1 target=$2
mkdir -p "$target/generated-sources/r"
res=(-S src/main/res)
for d in build/aar/*/res; do [ -n "$(ls -A "$d" 2>/dev/null)" ] && res+=(-S "$d"); done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages cn.minolia.widget.titlebar:me.belvevik.widget.titlebar:android.support.v7.recyclerview:me.dm7.barcodescanner.core:de.hdodenhof.circleimageview:com.soundcloud.android.crop
