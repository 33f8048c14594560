// Stand-in server, profile part: change the password, set the profile picture, and the media
// store that the app's S3 stand-in (stubs/aws) uploads to and Picasso loads from.
'use strict';
const express = require('express');
const path = require('path');

// The bucket the app uploads to, as its configuration names it.
const BUCKET = require(path.join(__dirname, '../../src/main/res/raw/awsconfiguration.json'))
  .S3TransferUtility.Bucket;

module.exports = function (app, state) {
  // Uploaded objects, "<bucket>/<key>" -> {type, body}.
  const media = new Map();
  const objectName = (req) => req.params.bucket + '/' + req.params.key.join('/');

  app.put('/s3/:bucket/*key', express.raw({ type: () => true, limit: '20mb' }), (req, res) => {
    media.set(objectName(req), { type: req.get('Content-Type'), body: req.body });
    res.status(200).end();
  });

  app.get('/s3/:bucket/*key', (req, res) => {
    const object = media.get(objectName(req));
    if (!object) return res.status(404).end();
    res.type(object.type || 'application/octet-stream').send(object.body);
  });

  app.post('/api/change-password', state.auth, (req, res) => {
    const { old_password, new_password } = req.body;
    if (req.user.password !== old_password) return state.fail(res, 400, 'Your old password is wrong.');
    if (!new_password) return state.fail(res, 400, 'Enter New Password');
    req.user.password = new_password;
    state.send(res, 200, {}, 'Password changed successfully');
  });

  // profile_image is the uploaded key; the profile then serves it as a URL on this server.
  app.post('/api/profile/image', state.auth, (req, res) => {
    const key = req.body.profile_image;
    if (!key) return state.fail(res, 400, 'No profile image');
    req.user.profile_image = req.protocol + '://' + req.get('host') + '/s3/' + BUCKET + '/' + encodeURI(key);
    state.send(res, 200, state.profileOf(req.user), 'Image update successfully');
  });
};
