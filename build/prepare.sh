#!/usr/bin/env bash
# Unpacks the AAR dependencies, makes R (and R2) with Debian's aapt and the resources apk Robolectric loads.
# Run by Maven in generate-sources, from the project's root.
set -euo pipefail
T=${BUILD_DIR:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
R_PACKAGES="com.pelvobex.cn.common com.jalredex.chat com.pelvobex.traveler com.pelvobex.zhutiyou com.pelvobex.tribe com.pelvobex.keyun com.pelvobex.aiyou com.pelvobex.airticket com.pelvobex.basicpage com.pelvobex.huzhu"
mkdir -p $T/aar $T/classes $T/generated-sources/r
res_args=(-S src/main/res)
extra="$R_PACKAGES"
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
    if [ -d "$dir/libs" ]; then for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || true; done; fi
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && extra="$extra $pkg"
  fi
done
gen=$T/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J "$gen" --extra-packages "$(echo $extra | tr ' ' ':')" \
  -F $T/app.ap_
# R2: ButterKnife's copy of R, for the two packages that use it
for pkg in com.jalredex.chat com.pelvobex.traveler; do
  d=$gen/$(echo $pkg | tr . /)
  sed 's/\bclass R\b/class R2/; s/\bR\./R2./g' "$d/R.java" > "$d/R2.java"
done
