#!/usr/bin/env bash
# Unpacks the AndroidX/media3 AARs that Maven copied to target/aars, puts their classes on the
# class path, links the app's and the libraries' resources with Debian's aapt into R classes
# and a resource apk, and writes the config that makes Robolectric load them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
res_args=() ; pkgs=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar/$name
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  out=$T/classes; case "$name" in monitor-*|core-1.*-test*|ext-junit-*|runner-*) out=$T/test-classes;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*' 2>/dev/null || true
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*' 2>/dev/null || true; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # Debian's aapt is older than the libraries' resources: three known rewrites.
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/android:lStar/d' {} +
    find "$dir/res" -path '*values*' -name '*.xml' -exec perl -0pi -e \
      's#(<declare-styleable\b.*?</declare-styleable>)#my $s=$1; $s=~s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; $s=~s/<attr\s+format="[^"]*"\s+(name="android:[^"]*")/<attr $1/g; $s#gse' {} +
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
# core 1.7+ reads ColorStateListItem_android_lStar, which this aapt cannot link.
grep -rl 'int\[\] ColorStateListItem *=' $T/generated-sources/r | while read -r f; do
  grep -q 'ColorStateListItem_android_lStar' "$f" || sed -i -E \
    's/^(\s*)(public static (final )?int ColorStateListItem_lStar *=.*)$/\1\2\n\1public static final int ColorStateListItem_android_lStar = ColorStateListItem_lStar;/' "$f"
done
mkdir -p $T/test-classes/com/android/tools
abs=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$abs/$T/resources.ap_
android_merged_manifest=$abs/src/main/AndroidManifest.xml
android_merged_assets=$abs/src/main/assets
android_custom_package=com.player.torlanex
PROPS
