// Stand-in for the V8 JS engine of an ACE app on a device: what the app's debug socket (/data/data/<pkg>/sock,
// reached by an adb forward) answers with. The device engine serves the Chrome DevTools protocol at the root path
// of that socket; this stand-in runs the app's bundle under `node --inspect-brk` and serves node's inspector there.
// Like the engine, it loads the bundle after four lines of its own and names the script by its path below the app's
// js folder (//# sourceURL), so the debugger finds it in the module's build output.
//
//   node ace-v8-engine.js --port=PORT --js-root=DIR [--main=pages/index/index.js]
//
// PORT is the local port that the device stand-in joins the socket to (socket.default, else socket.<name>).
// The device engine calls the app's timer callbacks from native code, so a pause requested while the app idles stops
// at the app's next statement; node runs its event loop in JS of its own (node:internal/...), so where a pause
// (reason "other") stops in node's JS, this stand-in steps into the app's next statement before the debugger is told.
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
        client.on('data', frames((frame) => upstream.write(frame)));
        const nodeScripts = new Set();
        let stepping = false;
        let answer = Buffer.alloc(0);
        const toClient = frames((frame, text) => {
          const m = (frame[0] & 15) === 1 ? JSON.parse(text) : {};
          if (m.method === 'Debugger.scriptParsed' && m.params.url.startsWith('node:')) {
            nodeScripts.add(m.params.scriptId);
          } else if (m.method === 'Debugger.paused') {
            stepping = m.params.reason === 'other' && nodeScripts.has(m.params.callFrames[0].location.scriptId);
            if (stepping) {
              const step = Buffer.from(JSON.stringify({ id: STEP_ID, method: 'Debugger.stepInto' }));
              upstream.write(Buffer.concat([Buffer.from([0x81, 0x80 | step.length, 0, 0, 0, 0]), step]));
            }
          }
          if (m.id !== STEP_ID && !(stepping && (m.method === 'Debugger.paused' || m.method === 'Debugger.resumed'))) {
            client.write(frame);
          }
        });
        // the answer's HTTP head, then WebSocket frames
        upstream.on('data', (d) => {
          if (answer) {
            answer = Buffer.concat([answer, d]);
            const end = answer.indexOf('\r\n\r\n');
            if (end < 0) return;
            client.write(answer.subarray(0, end + 4));
            d = answer.subarray(end + 4);
            answer = null;
          }
          toClient(d);
        });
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

// The id of the stand-in's own step commands (the debugger numbers its commands from 1).
const STEP_ID = 2147483647;

// Cuts a WebSocket byte stream into whole frames: each(frame, payload text of an unmasked frame).
function frames(each) {
  let buf = Buffer.alloc(0);
  return (d) => {
    buf = Buffer.concat([buf, d]);
    while (buf.length >= 2) {
      const short = buf[1] & 127;
      let at = short === 126 ? 4 : short === 127 ? 10 : 2;
      if (buf.length < at) return;
      const length = short === 126 ? buf.readUInt16BE(2) : short === 127 ? Number(buf.readBigUInt64BE(2)) : short;
      at += buf[1] & 128 ? 4 : 0;
      if (buf.length < at + length) return;
      const frame = buf.subarray(0, at + length);
      buf = buf.subarray(at + length);
      each(frame, frame.subarray(at).toString('utf8'));
    }
  };
}
