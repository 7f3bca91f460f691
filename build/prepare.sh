#!/usr/bin/env bash
# Called by the build (pom.xml, generate-sources): unpacks the AARs' classes onto the class path, makes the R classes
# and the linked resource package with Debian's aapt2, and tells Robolectric where the manifest, resources and assets are.
set -euo pipefail
target=$1
framework_res=$2
base=$(cd "$(dirname "$0")/.." && pwd)
unpacked=$target/aar-unpacked
compiled=$target/aapt
classes=$target/classes
mkdir -p "$unpacked" "$compiled" "$classes"

# The app's own R packages: every package whose R the code imports shares the one set of ids (the packages whose
# R.java is checked in under src/main/java keep theirs, and their ids keep their values through --stable-ids).
app_packages=com.ximalaya.ting.android.host:com.ximalaya.ting.android.main:com.ximalaya.ting.android.framework
app_packages=$app_packages:com.ximalaya.ting.android.hybridview:com.ximalaya.ting.android.live.common
app_packages=$app_packages:com.ximalaya.ting.android.xmrecorder:com.ximalaya.ting.android.opensdk
app_packages=$app_packages:com.ximalaya.ting.android.firework
app_packages=$app_packages:com.ximalaya.ting.android.liveim.ktv:com.ximalaya.chitchat.bottomsheetpack
app_packages=$app_packages:com.handmark.pulltorefresh.library:com.bun.miitmdid
app_packages=$app_packages:com.ixsatix.editor.image:com.ximalaya.ting.android.tool.risk
app_packages=$app_packages:com.ximalaya.ting.android.alphamovie

stamp=$target/.aars-unpacked
if [ ! -f "$stamp" ] || [ -n "$(find "$target/aars" -name '*.aar' -newer "$stamp")" ]; then
  rm -rf "$unpacked" "$compiled"
  mkdir -p "$unpacked" "$compiled"
  for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    python3 -m zipfile -e "$aar" "$unpacked/$name"
    for jar in "$unpacked/$name"/classes.jar "$unpacked/$name"/libs/*.jar; do
      [ -f "$jar" ] && python3 -m zipfile -e "$jar" "$classes"
    done
    if [ -d "$unpacked/$name/res" ] && [ -n "$(ls -A "$unpacked/$name/res")" ]; then
      aapt2 compile --dir "$unpacked/$name/res" -o "$compiled/$name.zip"
    fi
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
  python3 "$base/build/jetify.py" "$classes"
  touch "$stamp"
fi

library_packages=""
library_res=()
for dir in "$unpacked"/*/; do
  name=$(basename "$dir")
  if [ -s "$dir/R.txt" ]; then
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    library_packages=$library_packages:$pkg
  fi
  if [ -f "$compiled/$name.zip" ]; then library_res+=(-R "$compiled/$name.zip"); fi
done

own_res=()
if [ -d "$base/src/main/res" ]; then
  rm -f "$compiled/app.zip"
  aapt2 compile --dir "$base/src/main/res" -o "$compiled/app.zip"
  own_res=(-R "$compiled/app.zip")
fi
assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi

python3 "$base/build/stable_ids.py" "$base/src/main/java" com.ximalaya.chitchat "$target/stable-ids.txt"
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt2 link -I "$framework_res" --stable-ids "$target/stable-ids.txt" --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay \
  --extra-packages "$app_packages$library_packages" "${library_res[@]}" "${own_res[@]}" "${assets[@]}" \
  --java "$target/generated-sources/r" -o "$target/resources.apk"

mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.apk
android_custom_package=com.ximalaya.chitchat
PROPS
