#!/usr/bin/env python3
"""The build step that runs before Maven (README, .ci/run).

1. Resolves the closure of build/libraries.txt as Gradle does (the highest requested version wins, a strict range
   [x] at its bound), downloads POMs, jars and AARs from Maven Central into the local Maven repository, unpacks
   each AAR and writes .deps/pom.xml: the parent of pom.xml, with every jar as a system-scope dependency.
2. Copies the compose and parcelize compiler plugins with the relocated IntelliJ names mapped back, so that the
   plain compiler of kotlin-maven-plugin loads them (.deps/plugins).
3. Links src/main/res with the libraries' resources by aapt2 against Debian's framework-res.apk: R classes for
   the app and every library package (.deps/gen), the resource package and the Robolectric test config.
"""
import concurrent.futures
import os
import re
import shutil
import struct
import subprocess
import sys
import urllib.request
import xml.etree.ElementTree as ET
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
OUT = os.path.join(ROOT, '.deps')
REPO = os.path.join(os.path.expanduser('~'), '.m2', 'repository')
CENTRAL = os.environ.get('MAVEN_CENTRAL', 'https://repo.maven.apache.org/maven2')
FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'
KOTLIN = '2.1.21'
# Provided by pom.xml itself (Kotlin at the compiler's version) or replaced by androidx.
SKIP_GROUPS = ('org.jetbrains.kotlin', 'com.android.support')
PLUGINS = ['org.jetbrains.kotlin:kotlin-compose-compiler-plugin-embeddable:' + KOTLIN,
           'org.jetbrains.kotlin:kotlin-parcelize-compiler:' + KOTLIN]


def path_of(g, a, v, ext):
    return os.path.join(REPO, *g.split('.'), a, v, '%s-%s.%s' % (a, v, ext))


def fetch(g, a, v, ext, required=True):
    target = path_of(g, a, v, ext)
    if os.path.exists(target):
        return target
    if os.path.exists(target + '.missing'):
        return None
    url = '%s/%s/%s/%s/%s-%s.%s' % (CENTRAL, g.replace('.', '/'), a, v, a, v, ext)
    os.makedirs(os.path.dirname(target), exist_ok=True)
    for attempt in range(4):
        try:
            with urllib.request.urlopen(url, timeout=60) as response:
                data = response.read()
            with open(target + '.part', 'wb') as f:
                f.write(data)
            os.replace(target + '.part', target)
            return target
        except urllib.error.HTTPError as e:
            if e.code == 404:
                if required:
                    sys.exit('not served: ' + url)
                open(target + '.missing', 'w').close()
                return None
        except OSError:
            pass
    sys.exit('cannot download ' + url)


def version_key(v):
    parts = []
    for p in re.split(r'[.\-]', v):
        if p.isdigit():
            parts.append((2, int(p), ''))
        else:
            rank = {'alpha': 0, 'a': 0, 'beta': 1, 'b': 1, 'rc': 2, 'cr': 2}.get(re.sub(r'\d+', '', p.lower()), 3)
            parts.append((1 if rank < 3 else 3, rank, p))
    return parts


NS = '{http://maven.apache.org/POM/4.0.0}'


def child_text(e, name):
    c = e.find(NS + name)
    if c is None:
        c = e.find(name)
    return c.text.strip() if c is not None and c.text else None


def children(e, path):
    found = e.findall('/'.join(NS + p for p in path.split('/')))
    return found or e.findall(path)


class Pom:
    """The parts of an effective POM that resolution needs: properties, managed versions, dependencies."""
    cache = {}

    @classmethod
    def load(cls, g, a, v):
        key = (g, a, v)
        if key not in cls.cache:
            cls.cache[key] = Pom(g, a, v)
        return cls.cache[key]

    def __init__(self, g, a, v):
        text = open(fetch(g, a, v, 'pom'), 'rb').read()
        root = ET.fromstring(text)
        self.g, self.a, self.v = g, a, v
        self.packaging = child_text(root, 'packaging') or 'jar'
        self.props = {}
        self.managed = {}
        parent = root.find(NS + 'parent')
        if parent is None:
            parent = root.find('parent')
        if parent is not None:
            p = Pom.load(child_text(parent, 'groupId'), child_text(parent, 'artifactId'), child_text(parent, 'version'))
            self.props.update(p.props)
            self.managed.update(p.managed)
        for props in children(root, 'properties'):
            for e in props:
                self.props[e.tag.replace(NS, '')] = (e.text or '').strip()
        self.props.update({'project.version': v, 'pom.version': v, 'version': v, 'project.groupId': g,
                           'project.artifactId': a, 'project.parent.version': v})
        if parent is not None:
            self.props['project.parent.version'] = child_text(parent, 'version')
        for d in children(root, 'dependencyManagement/dependencies/dependency'):
            dg, da, dv = (self.expand(child_text(d, k)) for k in ('groupId', 'artifactId', 'version'))
            if child_text(d, 'scope') == 'import':
                self.managed.update(Pom.load(dg, da, dv).managed)
            else:
                self.managed[(dg, da)] = dv
        self.deps = []
        for d in children(root, 'dependencies/dependency'):
            scope = child_text(d, 'scope') or 'compile'
            if scope not in ('compile', 'runtime') or child_text(d, 'optional') == 'true':
                continue
            dg, da = self.expand(child_text(d, 'groupId')), self.expand(child_text(d, 'artifactId'))
            dv = self.expand(child_text(d, 'version')) or self.managed.get((dg, da))
            if child_text(d, 'classifier'):
                continue
            self.deps.append((dg, da, dv))

    def expand(self, s):
        for _ in range(5):
            if not s or '${' not in s:
                break
            s = re.sub(r'\$\{([^}]+)\}', lambda m: self.props.get(m.group(1), m.group(0)), s)
        return s


def requested(v):
    """A requested version: a plain one, or a range whose strict or upper bound Gradle would take."""
    if v.startswith('[') or v.startswith('('):
        bounds = [b.strip() for b in v.strip('[]()').split(',')]
        return max((b for b in bounds if b), key=version_key)
    return v


def resolve(roots):
    selected = {}
    while True:
        wanted, seen, queue = {}, set(), list(roots)
        for g, a, v in roots:
            wanted[(g, a)] = v
        while queue:
            g, a, v = queue.pop()
            v = selected.get((g, a), v)
            if (g, a) in seen:
                continue
            seen.add((g, a))
            for dg, da, dv in Pom.load(g, a, v).deps:
                if dg in SKIP_GROUPS or not dv:
                    continue
                dv = requested(dv)
                if (dg, da) not in wanted or version_key(dv) > version_key(wanted[(dg, da)]):
                    wanted[(dg, da)] = dv
                queue.append((dg, da, dv))
        if wanted == selected:
            return selected
        selected = wanted


def artifact(g, a, v):
    pom = Pom.load(g, a, v)
    if pom.packaging == 'aar':
        return fetch(g, a, v, 'aar')
    if pom.packaging == 'pom':
        return fetch(g, a, v, 'jar', required=False)
    return fetch(g, a, v, 'jar', required=False) or fetch(g, a, v, 'aar')


def unpack(g, a, v, file):
    """The jars of one library; an AAR is unpacked beside them with its res/ and manifest."""
    if file.endswith('.jar'):
        return [file], None
    target = os.path.join(OUT, 'aar', '%s__%s' % (g, a))
    stamp = os.path.join(target, '.version')
    if not (os.path.exists(stamp) and open(stamp).read() == v):
        shutil.rmtree(target, ignore_errors=True)
        with zipfile.ZipFile(file) as z:
            z.extractall(target)
        open(stamp, 'w').write(v)
    jars = [os.path.join(target, 'classes.jar')] if os.path.exists(os.path.join(target, 'classes.jar')) else []
    libs = os.path.join(target, 'libs')
    if os.path.isdir(libs):
        jars += sorted(os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar'))
    return jars, target


def write_parent(jars):
    deps = []
    for i, jar in enumerate(jars):
        deps.append('    <dependency><groupId>deps</groupId><artifactId>lib%d</artifactId><version>0</version>'
                    '<scope>system</scope><systemPath>%s</systemPath></dependency>' % (i, jar))
    open(os.path.join(OUT, 'pom.xml'), 'w').write('''<?xml version="1.0" encoding="UTF-8"?>
<!-- Written by build/prepare.py: the resolved libraries of build/libraries.txt. -->
<project xmlns="http://maven.apache.org/POM/4.0.0">
  <modelVersion>4.0.0</modelVersion>
  <groupId>co.cytero</groupId>
  <artifactId>android-libraries</artifactId>
  <version>1</version>
  <packaging>pom</packaging>
  <dependencies>
%s
  </dependencies>
</project>
''' % '\n'.join(deps))


def relocate_class(data, old, new):
    """Rewrites the CONSTANT_Utf8 entries of a class file that contain `old`."""
    count = struct.unpack('>H', data[8:10])[0]
    out, i, n = [data[:10]], 10, 1
    sizes = {7: 2, 9: 4, 10: 4, 11: 4, 8: 2, 3: 4, 4: 4, 5: 8, 6: 8, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            s = data[i + 3:i + 3 + length].replace(old, new)
            out.append(bytes([1]) + struct.pack('>H', len(s)) + s)
            i += 3 + length
        else:
            out.append(data[i:i + 1 + sizes[tag]])
            i += 1 + sizes[tag]
        n += 2 if tag in (5, 6) else 1
    out.append(data[i:])
    return b''.join(out)


def patch_plugins():
    os.makedirs(os.path.join(OUT, 'plugins'), exist_ok=True)
    for coordinate in PLUGINS:
        g, a, v = coordinate.split(':')
        target = os.path.join(OUT, 'plugins', a + '.jar')
        if os.path.exists(target):
            continue
        with zipfile.ZipFile(fetch(g, a, v, 'jar')) as src, zipfile.ZipFile(target + '.part', 'w') as dst:
            for item in src.infolist():
                data = src.read(item)
                if item.filename.endswith('.class'):
                    data = relocate_class(data, b'org/jetbrains/kotlin/com/intellij/', b'com/intellij/')
                dst.writestr(item, data)
        os.replace(target + '.part', target)


def manifest_package(folder):
    return ET.parse(os.path.join(folder, 'AndroidManifest.xml')).getroot().get('package')


def aapt2_compile(res, zip_path):
    """Compiles one res/ folder, leaving out what API 29's aapt2 can't link (-v30+ folders, android:lStar)."""
    clean = zip_path + '.res'
    shutil.rmtree(clean, ignore_errors=True)
    for folder in os.listdir(res):
        m = re.search(r'-v(\d+)', folder)
        if m and int(m.group(1)) > 29:
            continue
        shutil.copytree(os.path.join(res, folder), os.path.join(clean, folder))
        for name in os.listdir(os.path.join(clean, folder)):
            f = os.path.join(clean, folder, name)
            if name.endswith('.xml'):
                text = open(f, encoding='utf-8').read()
                if 'lStar' in text:
                    open(f, 'w', encoding='utf-8').write(
                        '\n'.join(l for l in text.split('\n') if 'android:lStar' not in l))
    subprocess.run(['aapt2', 'compile', '--dir', clean, '-o', zip_path], check=True)
    shutil.rmtree(clean)


def link_resources(aars):
    res_out = os.path.join(OUT, 'res')
    gen = os.path.join(OUT, 'gen')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(res_out, exist_ok=True)
    zips, packages = [], []
    for folder in aars:
        res = os.path.join(folder, 'res')
        packages.append(manifest_package(folder))
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        z = os.path.join(res_out, os.path.basename(folder) + '.zip')
        stamp = z + '.version'
        version = open(os.path.join(folder, '.version')).read()
        if not (os.path.exists(stamp) and open(stamp).read() == version):
            aapt2_compile(res, z)
            open(stamp, 'w').write(version)
        zips.append(z)
    # ExoPlayer 2 and media3 share resource names (exo_player_view, ...); the layouts use media3's views, so
    # media3's resources overlay ExoPlayer 2's.
    zips.sort(key=lambda z: not os.path.basename(z).startswith('com.google.android.exoplayer'))
    app = os.path.join(res_out, 'app.zip')
    subprocess.run(['aapt2', 'compile', '--dir', os.path.join(ROOT, 'src', 'main', 'res'), '-o', app], check=True)
    command = ['aapt2', 'link', '-I', FRAMEWORK_RES, '--manifest', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'),
               '--auto-add-overlay', '--java', gen, '--extra-packages', ':'.join(sorted(set(packages)) + ['tv.powr.core']),
               '-o', os.path.join(res_out, 'resources.ap_')]
    for z in zips + [app]:
        command += ['-R', z]
    subprocess.run(command, check=True)
    # The libraries' classes read X_android_lStar, which is left out above: it points at the same entry as
    # their own X_lStar attribute, so that a colour state list without lStar reads as before.
    for d, _, fs in os.walk(gen):
        for f in fs:
            path = os.path.join(d, f)
            text = open(path).read()
            fixed = re.sub(r'(public static final int (\w+)_lStar=(\d+);\n)',
                           lambda m: m.group(1) if '%s_android_lStar=' % m.group(2) in text else
                           m.group(1) + '    public static final int %s_android_lStar=%s;\n' % (m.group(2), m.group(3)),
                           text)
            if fixed != text:
                open(path, 'w').write(fixed)
    config = os.path.join(OUT, 'test-config', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    open(os.path.join(config, 'test_config.properties'), 'w').write(
        'android_merged_manifest=%s\nandroid_merged_resources=%s\nandroid_merged_assets=%s\n'
        'android_resource_apk=%s\nandroid_custom_package=co.cytero.videoapp\n' % (
            os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'), os.path.join(ROOT, 'src', 'main', 'res'),
            os.path.join(ROOT, 'src', 'main', 'assets'), os.path.join(res_out, 'resources.ap_')))


def main():
    os.makedirs(OUT, exist_ok=True)
    roots = [tuple(l.split(':')) for l in open(os.path.join(ROOT, 'build', 'libraries.txt')).read().split('\n')
             if l.strip() and not l.startswith('#')]
    selected = resolve(roots)
    with concurrent.futures.ThreadPoolExecutor(8) as pool:
        files = list(pool.map(lambda ga: (ga, artifact(ga[0], ga[1], selected[ga])), sorted(selected)))
    jars, aars = [], []
    for (g, a), file in files:
        if file:
            j, folder = unpack(g, a, selected[(g, a)], file)
            jars += j
            if folder:
                aars.append(folder)
    write_parent(jars)
    patch_plugins()
    link_resources(aars)
    print('prepare: %d libraries, %d jars, %d AARs' % (len(selected), len(jars), len(aars)))


if __name__ == '__main__':
    main()
