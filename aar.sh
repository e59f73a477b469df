#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar and builds R and the resource package with aapt.
set -e
cd "$(dirname "$0")"
t=target
rm -rf $t/aar-x
mkdir -p $t/aar-x $t/classes $t/test-classes $t/generated-sources/r
res=""
pkgs=""
for a in $t/aar/*.aar; do
    n=$(basename "$a" .aar)
    d=$t/aar-x/$n
    unzip -qo "$a" -d "$d"
    case $n in
        monitor-*|espresso-*) out=$t/test-classes ;;
        *) out=$t/classes ;;
    esac
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $out; fi
    if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs="$pkgs${pkgs:+:}$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $t/generated-sources/r -F $t/app.ap_ --extra-packages "$pkgs"
