#!/usr/bin/env bash
# Build step before compiling: lays out the sources that are in the build, unpacks the AARs,
# and has Debian's aapt make every R class and the resource apk that Robolectric reads (with the app's assets).
#   prepare-android.sh <target dir> "<paths under src/main/java not in the build yet>"
set -euo pipefail
target=$1; notyet=${2:-}
root=$(cd "$(dirname "$0")/.." && pwd)
fw=/usr/share/android-framework-res/framework-res.apk

# 1. Sources in the build: src/main/java less the not-yet list.
inc=$target/src-included
rm -rf "$inc"; mkdir -p "$inc"
cp -r "$root/src/main/java/." "$inc/"
for p in $notyet; do [[ $p == +* ]] || rm -rf "${inc:?}/$p"; done
# An entry +path brings one file of a listed folder back into the build.
for p in $notyet; do [[ $p == +* ]] && mkdir -p "$(dirname "$inc/${p#+}")" && cp "$root/src/main/java/${p#+}" "$inc/${p#+}"; done
# Stand-ins likewise (entries that start with stubs/java/ on the list).
sinc=$target/stubs-included
rm -rf "$sinc"; mkdir -p "$sinc"
cp -r "$root/stubs/java/." "$sinc/"
for p in $notyet; do [[ $p == stubs/java/* ]] && rm -rf "${sinc:?}/${p#stubs/java/}"; done

# 2. AARs: classes for javac/surefire (target/classes) and for Kotlin (target/aar-classes); resources for aapt.
aars=$target/aar2; mkdir -p "$aars" "$target/aar-classes" "$target/classes"
for f in "$target"/aars/*.aar; do
  d=$aars/$(basename "$f" .aar)
  if [[ ! -f $d/.done ]]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [[ -f $j ]] || continue
      # Kotlin needs the libraries' module files (top-level functions such as core-ktx's).
      unzip -q -o "$j" -x 'META-INF/*' -d "$target/aar-classes"
      unzip -q -o "$j" 'META-INF/*.kotlin_module' -d "$target/aar-classes" 2>/dev/null || true
      unzip -q -o "$j" -x 'META-INF/*' -d "$target/classes"
    done
    rm -rf "$d"/res/*-v3[1-9]* "$d"/res/*-v[4-9][0-9]*
    [[ -d $d/res ]] && python3 "$root/tools/fix-aar-res.py" "$d/res"
    touch "$d/.done"
  fi
done

# Kotlin 1.7 can't read the module files of Kotlin 1.9+ (newer AARs); those libraries are Java to it.
python3 -c 'import glob,os,struct
for f in glob.glob(os.path.join(os.sys.argv[1], "*.kotlin_module")):
    b = open(f, "rb").read(); n = struct.unpack(">i", b[:4])[0]
    if struct.unpack(">" + "i" * n, b[4:4 + 4 * n])[:2] >= (1, 9): os.remove(f)' "$target/aar-classes/META-INF"

# 3. aapt: one call makes R for the app, for every AAR package and for the other R packages the code imports.
pkgs="com.nzme.uikit:com.alrolix.merchant:com.alrolix.baseutils:com.moengage.inapp:com.lxj.xpopup:com.jaeger.library"
res=(-S "$root/src/main/res")
for d in "$aars"/*/; do
  [[ -d $d/res && -f $target/aars/$(basename "$d").aar ]] || continue
  res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [[ -n $p ]] && pkgs="$pkgs:$p"
done
gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" -I "$fw" \
  "${res[@]}" -A "$root/src/main/assets" -A "$target/assets-lib" --extra-packages "$pkgs" -J "$gen" -F "$target/resources.ap_"
# aapt 1 can't take android:lStar (API 31); the AARs' code reads its styleable index: put it back with its real id.
python3 "$root/tools/fix-aar-res.py" --r "$gen"
