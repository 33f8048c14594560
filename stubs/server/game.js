// Stand-in game (part of the stand-in server, not the real one): a game at a table, three cards
// dealt at random to each seated player, blind and seen stakes, pack, show and side show by a
// plain hand ranking; coins go through state.moveCoins, so the account history has the game rows.
'use strict';

const RANKS = ['2', '3', '4', '5', '6', '7', '8', '9', '10', 'J', 'Q', 'K', 'A'];
const SUITS = ['♠', '♥', '♦', '♣'];

module.exports = function (app, state) {
  const { auth, send, fail } = state;
  const userOf = (id) => state.users.find((u) => u._id === id);
  const tableOf = (id) => state.tables.find((t) => t._id === id);
  // Starts the game: the table_admin of a private table, the first seated of an open one.
  const adminOf = (table) => (table.isReserve ? table.table_admin : table.players[0] && table.players[0].user_id);
  const active = (g) => g.order.filter((id) => !g.hands[id].packed);
  // The next (step 1) or previous (step -1) player still in the game.
  function nextOf(g, id, step) {
    const n = g.order.length;
    for (let i = 1; i < n; i++) {
      const other = g.order[(g.order.indexOf(id) + step * i + n * n) % n];
      if (!g.hands[other].packed) return other;
    }
    return id;
  }

  // A hand's worth: category (5 trail, 4 pure sequence, 3 sequence, 2 colour, 1 pair, 0 high
  // card), then ranks high to low (a pair's rank first).
  const ranks = (cards) => cards.map((c) => RANKS.indexOf(c.slice(0, -1))).sort((a, b) => b - a);
  function worth(cards) {
    const r = ranks(cards);
    if (r[1] === r[2]) r.reverse();
    const colour = cards.every((c) => c.slice(-1) === cards[0].slice(-1));
    const sequence = (r[0] - r[1] === 1 && r[1] - r[2] === 1) || r.join() === '12,1,0';
    const category = r[0] === r[2] ? 5 : sequence && colour ? 4 : sequence ? 3 : colour ? 2 : r[0] === r[1] ? 1 : 0;
    return [category].concat(r);
  }
  // > 0 when hand a beats hand b. Modes (AccountSummaryAdapter): 1 Normal and 2 Jhandu (played
  // here without jokers) by the ranking, 3 High Card by the cards alone, 4 Low Card reversed.
  function beats(mode, a, b) {
    const wa = mode === 3 ? ranks(a) : worth(a), wb = mode === 3 ? ranks(b) : worth(b);
    for (let i = 0; i < wa.length; i++) if (wa[i] !== wb[i]) return (wa[i] - wb[i]) * (mode === 4 ? -1 : 1);
    return 0;
  }

  const fields = (table, g) => ({
    game_code: g.game_code, game_mode: g.game_mode, game_time: g.game_time, pot_value: g.pot,
    starting_boot_value: table.boot, isReserve: table.isReserve, table_index: table.table_index,
  });
  function bet(table, g, user, amount, description) {
    g.pot += amount;
    g.hands[user._id].last_bet = amount;
    state.moveCoins(user, amount, 1, description, fields(table, g));
  }
  // The pot goes to the winner's wallet; the game stays on the table, ended, until the next start.
  function end(table, g, winnerId, hands) {
    const winner = userOf(winnerId);
    state.moveCoins(winner, g.pot, 2, 'Won the pot', fields(table, g));
    g.status = 'ended';
    g.turn = '';
    g.result = { winner: winnerId, winner_name: winner.user_name, pot: g.pot, hands: hands || [] };
  }
  // After a move the turn passes on, or the last one left wins.
  function passTurn(table, g, id) {
    const left = active(g);
    if (left.length === 1) end(table, g, left[0]);
    else g.turn = nextOf(g, id, 1);
  }

  // What GET api/resume-game answers as table_data: the seats as model/Player and the game as the
  // user sees it (only the user's own cards once seen; both hands after a show).
  state.describeTable = function (table, user) {
    const g = table.game;
    const players = table.players.map((p) => {
      const u = userOf(p.user_id);
      const hand = g && g.hands[u._id];
      return {
        _id: u._id, user_name: u.user_name, profile_image: u.profile_image, total_coins: u.amount,
        last_bet: hand ? hand.last_bet : 0, isBlind: !!hand && hand.blind,
        playing_status: !hand ? 'waiting' : hand.packed ? 'packed' : 'playing',
        isDealer: table.dealer === u._id, isAdmin: adminOf(table) === u._id,
      };
    });
    const mine = g && g.hands[user._id];
    return {
      _id: table._id, boot: table.boot, isReserve: table.isReserve, table_index: table.table_index,
      table_admin: table.table_admin, isAdmin: adminOf(table) === user._id, players,
      game_status: g ? g.status : 'waiting', game_code: g ? g.game_code : '', game_mode: g ? g.game_mode : 0,
      pot: g ? g.pot : 0, stake: g ? g.stake : table.boot, turn: g ? g.turn : '',
      cards: mine && !mine.blind ? mine.cards : [], side_show: (g && g.side_show) || null,
      message: g ? g.message : '', result: (g && g.result) || null,
    };
  };
  // Every answer of the game carries the table as the user now sees it.
  const answer = (res, table, user, message) => send(res, 200, { message, table_data: state.describeTable(table, user) }, message);

  app.post('/api/game/start', auth, (req, res) => {
    const table = tableOf(req.body.table_id);
    if (!table) return fail(res, 404, 'Table not found');
    if (adminOf(table) !== req.user._id) return fail(res, 403, 'Only the table admin can start a game');
    if (table.game && table.game.status === 'playing') return fail(res, 400, 'A game is already running');
    const game_mode = Number(req.body.game_type);
    if (![1, 2, 3, 4].includes(game_mode)) return fail(res, 400, 'Unknown game type');
    const order = table.players.map((p) => p.user_id);
    if (order.length < 2) return fail(res, 400, 'Two players are needed to start');
    const poor = order.map(userOf).find((u) => u.amount < table.boot);
    if (poor) return fail(res, 400, poor.user_name + ' has too few coins for the boot');
    // The dealer moves one seat on at each game; the player after the dealer plays first.
    table.dealer = order[(order.indexOf(table.dealer) + 1) % order.length];
    const deck = [];
    for (const s of SUITS) for (const r of RANKS) deck.push(r + s);
    const g = table.game = {
      game_code: state.newId().slice(0, 8).toUpperCase(), game_mode, game_time: state.now(),
      status: 'playing', pot: 0, stake: table.boot, order, hands: {}, turn: '', side_show: null,
      result: null, message: 'Game started',
    };
    for (const id of order) {
      const cards = [0, 1, 2].map(() => deck.splice(Math.floor(Math.random() * deck.length), 1)[0]);
      g.hands[id] = { cards, blind: true, packed: false, last_bet: 0 };
      bet(table, g, userOf(id), table.boot, 'Boot');
    }
    g.turn = nextOf(g, table.dealer, 1);
    state.tableChanged(table, 'start');
    answer(res, table, req.user, g.message);
  });

  // A move of the running game: act(table, game, hand, user, body) gives the move's message, or
  // refuses through fail and gives nothing. onTurn: only the player whose turn it is may make it.
  function move(path, onTurn, act) {
    app.post('/api/game/' + path, auth, (req, res) => {
      const table = tableOf(req.body.table_id);
      if (!table) return fail(res, 404, 'Table not found');
      const g = table.game;
      if (!g || g.status !== 'playing') return fail(res, 400, 'No game is running');
      const hand = g.hands[req.user._id];
      if (!hand || hand.packed) return fail(res, 400, 'You are not in this game');
      if (onTurn && g.turn !== req.user._id) return fail(res, 400, 'Not your turn');
      if (onTurn && g.side_show) return fail(res, 400, 'Waiting for the side show answer');
      const message = act(table, g, hand, req.user, req.body, res);
      if (message === undefined) return;
      g.message = message;
      state.tableChanged(table, path);
      answer(res, table, req.user, message);
    });
  }
  // A chaal costs the stake while blind and twice the stake once seen; doubled, twice that.
  function chaal(blind) {
    return (table, g, hand, user, body, res) => {
      if (hand.blind !== blind) return fail(res, 400, blind ? 'You have seen your cards' : 'See your cards first');
      const doubled = String(body.is_doubled) === 'true';
      const amount = g.stake * (blind ? 1 : 2) * (doubled ? 2 : 1);
      if (Number(body.amount) !== amount) return fail(res, 400, 'The chaal is ' + amount);
      if (user.amount < amount) return fail(res, 400, 'Not enough coins');
      bet(table, g, user, amount, blind ? 'Blind chaal' : 'Chaal');
      g.stake = blind ? amount : amount / 2;
      passTurn(table, g, user._id);
      return user.user_name + (blind ? ' played blind ' : ' played chaal ') + amount;
    };
  }
  // Show and side show cost a chaal too.
  function pay(table, g, hand, user, res) {
    const amount = g.stake * (hand.blind ? 1 : 2);
    if (user.amount < amount) return fail(res, 400, 'Not enough coins');
    bet(table, g, user, amount, 'Chaal');
    return true;
  }

  move('see-cards', true, (table, g, hand, user) => {
    hand.blind = false;
    return user.user_name + ' saw the cards';
  });
  move('pack', true, (table, g, hand, user) => {
    hand.packed = true;
    passTurn(table, g, user._id);
    return user.user_name + ' packed';
  });
  move('blind-chaal', true, chaal(true));
  move('chaal', true, chaal(false));
  // With two players left, both hands are shown; on a tie the one who asked loses.
  move('show', true, (table, g, hand, user, body, res) => {
    const left = active(g);
    if (left.length !== 2) return fail(res, 400, 'A show needs two players left');
    if (!pay(table, g, hand, user, res)) return;
    const other = left.find((id) => id !== user._id);
    const winner = beats(g.game_mode, hand.cards, g.hands[other].cards) > 0 ? user._id : other;
    end(table, g, winner, [user._id, other].map((id) => ({ user_id: id, user_name: userOf(id).user_name, cards: g.hands[id].cards })));
    return user.user_name + ' asked for a show';
  });
  // A seen player asks the previous player, who has seen too, to compare hands.
  move('side-show', true, (table, g, hand, user, body, res) => {
    if (active(g).length < 3) return fail(res, 400, 'Two players are left: ask for a show');
    if (hand.blind) return fail(res, 400, 'See your cards first');
    const previous = nextOf(g, user._id, -1);
    if (g.hands[previous].blind) return fail(res, 400, userOf(previous).user_name + ' has not seen the cards');
    if (!pay(table, g, hand, user, res)) return;
    g.side_show = { from: user._id, from_name: user.user_name, to: previous };
    return user.user_name + ' asks ' + userOf(previous).user_name + ' for a side show';
  });
  // The asked player answers (user_id: who asked); on accepting, the lower hand packs (the asker
  // on a tie). Either way the turn passes on from the asker.
  function sideShowAnswer(accept) {
    return (table, g, hand, user, body, res) => {
      const s = g.side_show;
      if (!s || s.to !== user._id || s.from !== body.user_id) return fail(res, 400, 'No side show to answer');
      g.side_show = null;
      let message = user.user_name + ' refused the side show';
      if (accept) {
        const loser = beats(g.game_mode, g.hands[s.from].cards, hand.cards) > 0 ? s.to : s.from;
        g.hands[loser].packed = true;
        message = userOf(loser).user_name + ' lost the side show and packed';
      }
      passTurn(table, g, s.from);
      return message;
    };
  }
  move('side-show/accept', false, sideShowAnswer(true));
  move('side-show/reject', false, sideShowAnswer(false));

  // Leaving packs a player still in the game; an empty table is free again. 204: not seated.
  app.post('/api/table/leave', auth, (req, res) => {
    const user = req.user;
    const table = tableOf(req.body.table_id);
    if (!table) return fail(res, 404, 'Table not found');
    const seat = table.players.findIndex((p) => p.user_id === user._id);
    if (seat < 0) return res.status(204).end();
    table.players.splice(seat, 1);
    const g = table.game;
    const hand = g && g.status === 'playing' && g.hands[user._id];
    if (hand && !hand.packed) {
      hand.packed = true;
      g.message = user.user_name + ' left the table';
      if (g.side_show && (g.side_show.from === user._id || g.side_show.to === user._id)) g.side_show = null;
      if (g.turn === user._id || active(g).length === 1) passTurn(table, g, user._id);
    }
    if (table.table_admin === user._id) table.table_admin = table.players.length ? table.players[0].user_id : null;
    if (!table.players.length) {
      table.game = null;
      table.requests = [];
    }
    state.tableChanged(table, 'leave');
    send(res, 200, { message: 'You left the table' }, 'You left the table');
  });
};
