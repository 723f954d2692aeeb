// Stand-in for the V8 JS engine of an ACE app on a device: what the app's debug socket (/data/data/<pkg>/sock,
// reached by an adb forward) answers with. The device engine serves the Chrome DevTools protocol at the root path
// of that socket; this stand-in runs the app's bundle under `node --inspect-brk` and serves node's inspector there.
// Like the engine, it loads the bundle after four lines of its own and names the script by its path below the app's
// js folder (//# sourceURL), so the debugger finds it in the module's build output.
//
//   node ace-v8-engine.js --port=PORT --js-root=DIR [--main=pages/index/index.js]
//
// PORT is the local port that the device stand-in joins the socket to (socket.default, else socket.<name>).
'use strict';
const fs = require('fs');
const net = require('net');
const os = require('os');
const path = require('path');
const { spawn } = require('child_process');

const args = Object.fromEntries(process.argv.slice(2).map((a) => {
  const m = /^--([^=]+)=(.*)$/.exec(a);
  return m ? [m[1], m[2]] : [a, ''];
}));
const port = Number(args.port || 9229);
const jsRoot = path.resolve(args['js-root'] || '.');
const main = (args.main || 'pages/index/index.js').replace(/\\/g, '/');

const bundle = fs.readFileSync(path.join(jsRoot, main), 'utf8');
const dir = fs.mkdtempSync(path.join(os.tmpdir(), 'ace-v8-engine-'));
const loaded = path.join(dir, 'bundle.js');
fs.writeFileSync(loaded, [
  '// ACE engine stand-in: the app bundle ' + main + ' follows on line 5',
  'var $app$ = { bundle: ' + JSON.stringify(main) + ' };',
  '// (the engine puts four lines of its own before each bundle; the debugger',
  '// takes them off again with its line offset)',
  bundle.replace(/\/\/[#@] ?source(Mapping)?URL=.*$/mg, ''),
  '//# sourceURL=' + main,
  ''
].join('\n'));

const child = spawn(process.execPath, ['--inspect-brk=127.0.0.1:0', loaded], { stdio: ['ignore', 'pipe', 'pipe'] });
child.stdout.on('data', (d) => process.stdout.write(d));
let target = null;
let errText = '';
child.stderr.on('data', (d) => {
  process.stderr.write(d);
  if (target) return;
  errText += d;
  const m = /ws:\/\/127\.0\.0\.1:(\d+)(\/[\w-]+)/.exec(errText);
  if (m) {
    target = { port: Number(m[1]), path: m[2] };
    listen();
  }
});
child.on('exit', (code) => {
  fs.rmSync(dir, { recursive: true, force: true });
  process.exit(code === null ? 1 : code);
});
for (const sig of ['SIGINT', 'SIGTERM']) {
  process.on(sig, () => child.kill());
}

// Each connection: read the HTTP request head, point its path at node's inspector target, then join the two.
function listen() {
  const server = net.createServer((client) => {
    let head = Buffer.alloc(0);
    const onData = (d) => {
      head = Buffer.concat([head, d]);
      const end = head.indexOf('\r\n\r\n');
      if (end < 0) return;
      client.removeListener('data', onData);
      const text = head.toString('latin1');
      const firstLine = text.slice(0, text.indexOf('\r\n'));
      const parts = firstLine.split(' ');
      if (parts.length === 3 && (parts[1] === '/' || parts[1] === '')) {
        parts[1] = target.path;
      }
      const upstream = net.connect(target.port, '127.0.0.1', () => {
        upstream.write(Buffer.concat([Buffer.from(parts.join(' '), 'latin1'), head.subarray(firstLine.length)]));
        client.pipe(upstream);
        upstream.pipe(client);
      });
      upstream.on('error', () => client.destroy());
      client.on('error', () => upstream.destroy());
      upstream.on('close', () => client.destroy());
    };
    client.on('data', onData);
    client.on('error', () => {});
  });
  server.listen(port, '127.0.0.1', () => {
    console.log('ACE V8 engine stand-in: ' + main + ' waits for a debugger on 127.0.0.1:' + port);
  });
  child.on('exit', () => server.close());
}
