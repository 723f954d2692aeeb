// Stand-in for the vendor's ACE language server (started as `node <ace-server>/out/server.js --stdio`). It speaks
// LSP on stdio and hands each document on to an npm language server by its extension: .css to the CSS server and
// .hml to the HTML server (vscode-langservers-extracted), .js to typescript-language-server; their answers come
// back unchanged. Requests the servers send the client are answered here.
'use strict';
const { spawn } = require('child_process');

const SERVERS = {
  css: { bin: 'vscode-langservers-extracted/bin/vscode-css-language-server', languageId: 'css' },
  hml: { bin: 'vscode-langservers-extracted/bin/vscode-html-language-server', languageId: 'html' },
  // tsserver runs with automatic type acquisition off: no package is fetched at run time
  js: { bin: 'typescript-language-server/lib/cli.mjs', languageId: 'javascript',
    options: { disableAutomaticTypingAcquisition: true } },
};
const children = {};
let initParams = null;

function reader(stream, onMessage) {
  let buffer = Buffer.alloc(0);
  stream.on('data', (chunk) => {
    buffer = Buffer.concat([buffer, chunk]);
    for (;;) {
      const end = buffer.indexOf('\r\n\r\n');
      if (end < 0) return;
      const length = Number(/Content-Length: *(\d+)/i.exec(buffer.slice(0, end).toString('ascii'))[1]);
      if (buffer.length < end + 4 + length) return;
      const body = buffer.slice(end + 4, end + 4 + length).toString('utf8');
      buffer = buffer.slice(end + 4 + length);
      onMessage(JSON.parse(body));
    }
  });
}

function writer(stream) {
  return (message) => {
    const body = Buffer.from(JSON.stringify(Object.assign({ jsonrpc: '2.0' }, message)), 'utf8');
    stream.write(`Content-Length: ${body.length}\r\n\r\n`);
    stream.write(body);
  };
}

const toClient = writer(process.stdout);

function extensionOf(uri) {
  const match = /\.([^./\\]+)$/.exec(uri || '');
  return match ? match[1].toLowerCase() : '';
}

/** The child server of an extension, started (and initialized) on first use. */
function child(ext) {
  if (!SERVERS[ext]) return null;
  if (children[ext]) return children[ext];
  const proc = spawn(process.execPath, [require.resolve(SERVERS[ext].bin), '--stdio'],
    { stdio: ['pipe', 'pipe', 'inherit'] });
  const c = { proc, send: writer(proc.stdin), pending: new Map(), nextId: 1 };
  c.request = (method, params) => new Promise((resolve) => {
    const id = c.nextId++;
    c.pending.set(id, resolve);
    c.send({ id, method, params });
  });
  reader(proc.stdout, (msg) => {
    if (msg.id !== undefined && msg.method === undefined) {
      const resolve = c.pending.get(msg.id);
      c.pending.delete(msg.id);
      if (resolve) resolve(msg);
    } else if (msg.id !== undefined) {
      c.send({ id: msg.id, result: answerServerRequest(msg) });
    } else if (msg.method === 'textDocument/publishDiagnostics' || msg.method.startsWith('window/')) {
      toClient(msg);
    }
  });
  const init = Object.assign({}, initParams, { processId: process.pid, initializationOptions: SERVERS[ext].options || {} });
  c.ready = c.request('initialize', init).then((answer) => {
    c.capabilities = (answer.result || {}).capabilities || {};
    c.send({ method: 'initialized', params: {} });
  });
  children[ext] = c;
  return c;
}

/** What the client would answer a child server's request. */
function answerServerRequest(msg) {
  if (msg.method === 'workspace/configuration') {
    return (msg.params.items || []).map(() => null);
  }
  if (msg.method === 'workspace/workspaceFolders') {
    return initParams.workspaceFolders || null;
  }
  return null;
}

function uriOf(params) {
  return params && params.textDocument && params.textDocument.uri;
}

async function forward(msg) {
  const ext = extensionOf(uriOf(msg.params));
  const c = child(ext);
  if (!c) {
    if (msg.id !== undefined) toClient({ id: msg.id, result: null });
    return;
  }
  await c.ready;
  if (msg.method === 'textDocument/didOpen') {
    msg.params.textDocument.languageId = SERVERS[ext].languageId;
  }
  if (msg.id === undefined) {
    c.send({ method: msg.method, params: msg.params });
    return;
  }
  const answer = await c.request(msg.method, msg.params);
  toClient(answer.error ? { id: msg.id, error: answer.error } : { id: msg.id, result: answer.result ?? null });
}

reader(process.stdin, async (msg) => {
  try {
    switch (msg.method) {
      case 'initialize':
        initParams = msg.params;
        toClient({
          id: msg.id,
          result: {
            capabilities: {
              textDocumentSync: 1,
              completionProvider: { triggerCharacters: ['.', ':', '<', '"', '=', '/', ' ', '@', '#'] },
              hoverProvider: true,
              definitionProvider: true,
            },
            serverInfo: { name: 'ace-server stand-in' },
          },
        });
        return;
      case 'shutdown':
        await Promise.all(Object.values(children).map((c) => c.request('shutdown', null)));
        toClient({ id: msg.id, result: null });
        return;
      case 'exit':
        Object.values(children).forEach((c) => c.send({ method: 'exit' }));
        setTimeout(() => process.exit(0), 200);
        return;
      default:
        if (uriOf(msg.params)) {
          await forward(msg);
        } else if (msg.id !== undefined) {
          toClient({ id: msg.id, result: null }); // workspace/executeCommand and the like: nothing to do here
        }
    }
  } catch (e) {
    if (msg.id !== undefined) toClient({ id: msg.id, error: { code: -32603, message: String(e) } });
  }
});
process.stdin.on('end', () => process.exit(0));
