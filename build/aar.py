#!/usr/bin/env python3
"""Build step between Maven's dependency copy and javac.

Maven resolves the AAR libraries but puts none on a class path. This script unpacks each
AAR in target/aar: its classes (and libs/*.jar) go into target/classes, where javac, kotlinc
and surefire see them; its res/ folder and manifest package go to Debian's aapt, which links
them with src/main/res against Debian's framework-res.apk, writes every R class the code
imports (target/generated-sources/r) and packs the resources (target/resources.ap_).
Last it writes the test_config.properties through which Robolectric loads those resources.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
CLASSES = os.path.join(TARGET, 'classes')
UNPACKED = os.path.join(TARGET, 'aar-unpacked')
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
RES = os.path.join(ROOT, 'src', 'main', 'res')
ASSETS = os.path.join(ROOT, 'src', 'main', 'assets')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'

# Packages whose R classes the code imports, beside the app's own (shared/PLAN.md).
EXTRA_PACKAGES = [
    'com.alretec.eyebooster',
    'com.cyvelio.pulse',
    'com.cyvelio.health.waterreminder.hydration',
    'com.intuit.sdp',
]


def unpack(aar):
    name = os.path.splitext(os.path.basename(aar))[0]
    dest = os.path.join(UNPACKED, name)
    if not os.path.isdir(dest):
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
    jars = [os.path.join(dest, 'classes.jar')]
    libs = os.path.join(dest, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
    for jar in jars:
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                for member in z.namelist():
                    if member.endswith('.class') and not member.startswith('META-INF/'):
                        z.extract(member, CLASSES)
    package = None
    manifest = os.path.join(dest, 'AndroidManifest.xml')
    if os.path.isfile(manifest):
        m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
        package = m.group(1) if m else None
    res = os.path.join(dest, 'res')
    return (res if os.path.isdir(res) and os.listdir(res) else None), package


def main():
    os.makedirs(CLASSES, exist_ok=True)
    res_dirs, packages = [], list(EXTRA_PACKAGES)
    aar_dir = os.path.join(TARGET, 'aar')
    for aar in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        if aar.endswith('.aar'):
            res, package = unpack(os.path.join(aar_dir, aar))
            if res:
                res_dirs.append(res)
            if package and package not in packages:
                packages.append(package)
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(TARGET, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-S', RES]
    for res in res_dirs:
        cmd += ['-S', res]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    cmd += ['-I', FRAMEWORK, '-J', gen, '--extra-packages', ':'.join(packages), '-F', apk]
    result = subprocess.run(cmd)
    if result.returncode != 0:
        sys.exit(result.returncode)
    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_resource_apk=%s\n' % apk)
        if os.path.isdir(ASSETS):
            f.write('android_merged_assets=%s\n' % ASSETS)


if __name__ == '__main__':
    main()
