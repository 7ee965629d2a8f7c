# Unpacks the AARs copied to target/aars into target/classes and links their resources with the
# app's into target/app.ap_ for Robolectric. R.java is committed, so aapt writes only the libraries'.
set -e
rm -rf target/aar target/r
mkdir -p target/aar target/r target/classes
res= packages=
for aar in target/aars/*.aar; do
  dir=target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
  [ -d "$dir/res" ] && res="$res -S $dir/res"
  [ -s "$dir/R.txt" ] && packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk --custom-package androidx.appcompat \
  --extra-packages "${packages#:}" -m -J target/r -F target/app.ap_
javac -nowarn -d target/classes $(find target/r -name R.java)
