INSERT INTO event (serial, name, time_start, time_stop) VALUES (11, 'Opening keynote', '2026-05-01T09:00:00', '2026-05-01T10:00:00');
INSERT INTO event (serial, name, time_start, time_stop) VALUES (12, 'Streaming workshop', '2026-05-01T11:00:00', '2026-05-01T12:30:00');
INSERT INTO venue (serial, name) VALUES (21, 'Hall A');
INSERT INTO navigation_section (id, title) VALUES (1, 'Feedback');
INSERT INTO navigation (id, section_id, icon, title, link_url, options, sort_order) VALUES (1, 1, 'surveys', 'Surveys', '/surveys', NULL, 1);
INSERT INTO navigation (id, section_id, icon, title, link_url, options, sort_order) VALUES (2, 1, 'surveys', 'Web surveys', '/websurveys', '{"side_menu_survey_count": 1}', 2);
INSERT INTO navigation (id, section_id, icon, title, link_url, options, sort_order) VALUES (3, 1, 'star', 'For you', '/recommendations', NULL, 3);
