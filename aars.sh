#!/usr/bin/env bash
# Called by Maven (antrun) with every dependency's path: unpacks the AARs' classes into target/classes
# and makes R for the app and each library, and target/res.apk, with Debian's aapt.
set -e
rm -rf target/classes target/aars target/r
mkdir -p target/classes target/aars target/r
res=() packages=cards.davno
for dep in "$@"; do
    [[ $dep == *.aar ]] || continue
    dir=target/aars/$(basename "$dep" .aar)
    unzip -qo "$dep" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    if [ -d "$dir/res" ]; then
        find "$dir/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's/"@id\//"@+id\//g' {} +
        res+=(-S "$dir/res")
    fi
    packages+=:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -J target/r -F target/res.apk --extra-packages "$packages"
javac -nowarn -d target/classes $(find target/r -name R.java)
