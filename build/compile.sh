#!/usr/bin/env bash
# Compiles the app: every file under src/main/java and stubs/, with R, but those listed in build/excluded.txt
# (files that don't compile yet; the list only shrinks). Then runs ButterKnife's processor over the classes
# whose *_ViewBinding the tree lacks. Run by Maven in the compile phase, from the project's root.
set -euo pipefail
T=${BUILD_DIR:-target}
CP="$T/classes:$(cat $T/compile.classpath)"
mkdir -p $T/classes $T/generated-sources/butterknife
{ find src/main/java stubs $T/generated-sources/r -name '*.java' 2>/dev/null || true; } | sort > $T/all-sources.txt
grep -v '^\s*\(#\|$\)' ${EXCLUDED:-build/excluded.txt} | sort > $T/excluded-sorted.txt || true
comm -23 $T/all-sources.txt $T/excluded-sorted.txt > $T/sources.txt
javac -J-Xmx3g -nowarn -encoding UTF-8 --release 17 -proc:none -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW \
  -cp "$CP" -d $T/classes @$T/sources.txt > $T/javac.log 2>&1 && ok=1 || ok=0
grep -v '^Note:' $T/javac.log || true
[ $ok = 1 ] || exit 1
# ButterKnife: files with its annotations whose bindings are not in the tree
: > $T/butterknife-sources.txt
for f in $(grep -l 'import butterknife\.\(BindView\|OnClick\|OnTouch\)' $(cat $T/sources.txt)); do
  [ -f "${f%.java}_ViewBinding.java" ] || echo "$f" >> $T/butterknife-sources.txt
done
if [ -s $T/butterknife-sources.txt ]; then
  PP=$(ls $T/processor/*.jar | tr '\n' ':')
  javac -J-Xmx2g -nowarn -encoding UTF-8 --release 17 -implicit:none \
    -J--add-exports=jdk.compiler/com.sun.tools.javac.code=ALL-UNNAMED \
    -J--add-exports=jdk.compiler/com.sun.tools.javac.tree=ALL-UNNAMED \
    -J--add-exports=jdk.compiler/com.sun.tools.javac.util=ALL-UNNAMED \
    -processorpath "$PP" -cp "$CP" -d $T/classes -s $T/generated-sources/butterknife @$T/butterknife-sources.txt
fi
