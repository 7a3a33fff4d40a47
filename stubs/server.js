// Stand-in for the delivery service's REST backend and socket.io dispatch server,
// for running and testing the app on this machine.
// REST on 127.0.0.1:80 and, with a self-signed certificate made at each start and printed
// to standard output, on 127.0.0.1:443, where alone login and registration are served;
// socket.io on 127.0.0.1:2600. Data comes from data.json, loaded once at start; changes are
// kept in memory only.

const crypto = require('crypto');
const fs = require('fs');
const http = require('http');
const https = require('https');
const path = require('path');
const selfsigned = require('selfsigned');
const { Server } = require('socket.io');

const HOST = '127.0.0.1';
const REST_PORT = 80;
const TLS_PORT = 443;
const SOCKET_PORT = 2600;
const PHOTO_DIR = path.join(__dirname, 'photos');

const data = JSON.parse(fs.readFileSync(path.join(__dirname, 'data.json'), 'utf8'));
const users = data.users;
const orders = data.orders;
const scheduled = data.scheduled;

const IMAGE_TYPES = {
  '.png': 'image/png',
  '.jpg': 'image/jpeg',
  '.jpeg': 'image/jpeg',
  '.gif': 'image/gif',
  '.webp': 'image/webp'
};

// ---------- REST ----------

function sendJson(res, status, body) {
  const text = JSON.stringify(body);
  res.writeHead(status, {
    'Content-Type': 'application/json; charset=utf-8',
    'Content-Length': Buffer.byteLength(text)
  });
  res.end(text);
}

function readJson(req, callback) {
  const chunks = [];
  req.on('data', (chunk) => chunks.push(chunk));
  req.on('end', () => {
    let body = null;
    try {
      body = JSON.parse(Buffer.concat(chunks).toString('utf8'));
    } catch (e) {
      body = null;
    }
    callback(body && typeof body === 'object' ? body : {});
  });
}

function loginData(user) {
  return {
    data: {
      id: String(user.id),
      groupid: String(user.groupid),
      mobile: String(user.mobile),
      token: crypto.randomBytes(20).toString('hex'),
      car_type: String(user.car_type),
      car_model: String(user.car_model),
      car_panel: String(user.car_panel),
      car_photo: String(user.car_photo),
      photo: String(user.photo)
    }
  };
}

function login(req, res) {
  readJson(req, (body) => {
    const user = users.find((u) => u.username === body.username && u.password === body.password);
    if (!user) {
      sendJson(res, 401, { message: 'Invalid username or password' });
      return;
    }
    sendJson(res, 200, loginData(user));
  });
}

function register(req, res) {
  readJson(req, (body) => {
    const fields = ['username', 'password', 'mobile', 'car_model', 'car_panel'];
    for (const field of fields) {
      const value = body[field];
      if ((typeof value !== 'string' && typeof value !== 'number') || String(value).trim() === '') {
        sendJson(res, 400, { message: 'Missing field: ' + field });
        return;
      }
    }
    const username = String(body.username);
    if (users.some((u) => u.username === username)) {
      sendJson(res, 400, { message: 'Username already taken' });
      return;
    }
    const nextId = users.reduce((max, u) => Math.max(max, Number(u.id)), 0) + 1;
    const user = {
      id: nextId,
      username: username,
      password: String(body.password),
      groupid: '3',
      mobile: String(body.mobile),
      car_type: '',
      car_model: String(body.car_model),
      car_panel: String(body.car_panel),
      car_photo: '',
      photo: ''
    };
    users.push(user);
    sendJson(res, 200, loginData(user));
  });
}

function toCents(amount) {
  return Math.round(parseFloat(amount) * 100);
}

function totalPrices(res, driverId) {
  const driverOrders = orders.filter((o) => String(o.driver_id) === driverId);
  const completed = driverOrders.filter((o) => Number(o.order_status) === 4);
  let total = 'null';
  if (completed.length > 0) {
    const cents = completed.reduce((sum, o) => sum + toCents(o.amount), 0);
    total = (cents / 100).toFixed(2);
  }
  const details = driverOrders.map((o) => ({
    id: String(o.id),
    description: String(o.description),
    amount: String(o.amount),
    from_place: String(o.from_place),
    to_place: String(o.to_place),
    approve: Number(o.approve),
    order_status: Number(o.order_status),
    paysfair: String(o.paysfair),
    distance_price: String(o.distance_price),
    time_price: String(o.time_price)
  }));
  sendJson(res, 200, { array: { total: total, delviery: [{ order_details: details }] } });
}

function delayedOrders(res, driverId) {
  const details = scheduled
    .filter((o) => String(o.driver_id) === driverId)
    .map((o) => {
      const customer = users.find((u) => String(u.id) === String(o.user_id));
      return {
        id: Number(o.id),
        from_place: String(o.from_place),
        to_place: String(o.to_place),
        delivry_time: String(o.delivry_time),
        photo: String(o.photo),
        delivry_lat: String(o.delivry_lat),
        delivry_long: String(o.delivry_long),
        user_id: Number(o.user_id),
        user_lat: String(o.user_lat),
        user_long: String(o.user_long),
        user: { mobile: customer ? String(customer.mobile) : '' }
      };
    });
  sendJson(res, 200, { delviery: details.length > 0 ? [{ order_details: details }] : [] });
}

function photo(res, fileName) {
  const type = IMAGE_TYPES[path.extname(fileName).toLowerCase()];
  if (!type || fileName !== path.basename(fileName) || fileName.startsWith('.')) {
    sendJson(res, 404, { message: 'Not found' });
    return;
  }
  fs.readFile(path.join(PHOTO_DIR, fileName), (err, content) => {
    if (err) {
      sendJson(res, 404, { message: 'Not found' });
      return;
    }
    res.writeHead(200, { 'Content-Type': type, 'Content-Length': content.length });
    res.end(content);
  });
}

function handleRest(req, res) {
  const pathname = new URL(req.url, 'http://' + HOST).pathname;
  let match;

  // Credentials are taken over TLS only.
  if (req.method === 'POST' && pathname === '/api/users/token' && req.socket.encrypted) {
    login(req, res);
  } else if (req.method === 'POST' && pathname === '/api/users/register' && req.socket.encrypted) {
    register(req, res);
  } else if (req.method === 'GET' && (match = pathname.match(/^\/api\/Deliveries\/totalprices\/([^/]+)$/))) {
    totalPrices(res, decodeURIComponent(match[1]));
  } else if (req.method === 'GET' && (match = pathname.match(/^\/api\/Deliveries\/delvieryDelay\/([^/]+)\.json$/))) {
    delayedOrders(res, decodeURIComponent(match[1]));
  } else if (req.method === 'GET' && (match = pathname.match(/^\/library\/(?:[^/]+\/)+([^/]+)$/))) {
    photo(res, decodeURIComponent(match[1]));
  } else {
    sendJson(res, 404, { message: 'Not found' });
  }
}

function serveRest(req, res) {
  try {
    handleRest(req, res);
  } catch (e) {
    sendJson(res, 400, { message: 'Bad request' });
  }
}

const restServer = http.createServer(serveRest);

// ---------- socket.io ----------

const socketServer = http.createServer();
const io = new Server(socketServer, { allowEIO3: true });

const HANDLED = new Set(['create_user', 'create_room', 'back_myroom', 'invite_client', 'room_message']);

function userIdOf(socket) {
  const user = socket.data.user;
  if (!user || user.user_id === undefined || user.user_id === null) {
    return null;
  }
  return user.user_id;
}

io.on('connection', (socket) => {
  socket.emit('user_connection', socket.id);

  socket.on('create_user', (user) => {
    socket.data.user = user;
    socket.broadcast.emit('create_user', user);
  });

  socket.on('create_room', (room) => {
    socket.join(String(room));
  });

  socket.on('back_myroom', (room) => {
    socket.join(String(room));
  });

  socket.on('invite_client', (fromId, room, userId, order) => {
    const roomName = String(room);
    socket.join(roomName);
    const senderUserId = userIdOf(socket);
    for (const other of io.sockets.sockets.values()) {
      const otherUserId = userIdOf(other);
      if (otherUserId !== null && String(otherUserId) === String(userId)) {
        other.join(roomName);
        other.emit('invite_room', socket.id, room, senderUserId, order);
      }
    }
  });

  socket.on('room_message', (room, message) => {
    io.to(String(room)).to(socket.id).emit('room_message', message);
  });

  socket.onAny((event, ...args) => {
    if (HANDLED.has(event)) {
      return;
    }
    if (args.length > 0 && typeof args[args.length - 1] === 'function') {
      args.pop();
    }
    const rooms = [...socket.rooms].filter((r) => r !== socket.id);
    if (rooms.length > 0) {
      socket.to(rooms).emit(event, ...args);
    } else {
      socket.broadcast.emit(event, ...args);
    }
  });
});

// ---------- start ----------

function listen(server, port) {
  return new Promise((resolve, reject) => {
    server.once('error', reject);
    server.listen(port, HOST, resolve);
  });
}

selfsigned
  .generate([{ name: 'commonName', value: 'backend.example' }], {
    algorithm: 'sha256',
    extensions: [{ name: 'subjectAltName', altNames: [{ type: 2, value: 'backend.example' }] }]
  })
  .then((pems) => {
    console.log(pems.cert.trim());
    const tlsServer = https.createServer({ key: pems.private, cert: pems.cert }, serveRest);
    return Promise.all([
      listen(restServer, REST_PORT),
      listen(tlsServer, TLS_PORT),
      listen(socketServer, SOCKET_PORT)
    ]);
  })
  .then(() => {
    console.log('stand-in listening');
  })
  .catch((err) => {
    console.error(err.message);
    process.exit(1);
  });
