#!/bin/bash
set -eu
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=target/lib
cap=node_modules/@capacitor/android/capacitor/src/main
res="-S $cap/res" pkgs=com.getcapacitor.android
mkdir -p target/gen
for a in target/lib/*.aar; do
  d=target/lib/$(basename $a .aar)
  unzip -qo $a -d $d
  cp $d/classes.jar $d.jar
  pkgs=$pkgs:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
  [ -d $d/res ] && res="$res -S $d/res"
done
sed -i 's/<id name=/<item type="id" name=/' target/lib/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res -I target/lib/android-all-*.jar \
  -A src/main/assets -A $cap/assets -F target/app.apk -J target/gen --extra-packages $pkgs
find src/main/java $cap/java target/gen src/test/java -name '*.java' ! -path 'target/gen/com/bellavel/*' > target/sources
javac -d target/classes -cp "target/lib/*" @target/sources
java -cp "target/classes:src/test/resources:target/lib/*" org.junit.runner.JUnitCore com.bellavel.bellavel.MainActivityTest
